/*
 * Binds each HosBean to one hospital row in a BaseQuickAdapter list: name, level, booking count,
 * distance, optional tag, hot department name, insurance tag and a logo loaded with Glide.
 */
package com.melnoza.bjghw.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.HosBean;

import java.util.List;

public class HosListAdapter extends BaseQuickAdapter<HosBean, BaseViewHolder> {

    public HosListAdapter(int layoutResId, List<HosBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HosBean item) {
        helper.setText(R.id.tv_hos_name, item.getHospitalname())
                .setText(R.id.tv_level, item.getLevelName())
                .setText(R.id.tv_num, "已预约" + item.getNum() + "人");
        // Distance is shown as stored with km appended; e.g. 2.5 gives "2.5km".
        helper.setText(R.id.tv_distance, item.getDistance() + "km");
        // Tag text is set only when it is non-empty. An empty tag hides the view as GONE, so it
        // takes no space.
        if(TextUtils.isEmpty(item.getTag())){
            helper.setGone(R.id.tv_tag, false);
        }else {
            helper.setGone(R.id.tv_tag, true);
            helper.setText(R.id.tv_tag, item.getTag());
        }
        helper.setText(R.id.tv_cat_2, item.getHotcatname());
        // Only an exact "1" shows the insurance tag.
        if(item.getYibao().equals("1")){
            helper.setGone(R.id.tv_yibao, true);
        }else {
            helper.setGone(R.id.tv_yibao, false);
        }
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv_hos_logo));
    }
}
