/*
 * Fills one doctor row per Doctor2 for a BaseQuickAdapter list: text fields, a current price
 * beside a struck-through old price, a hospital-and-department line, the insurance and
 * recommendation tags, then the avatar via Glide. Every view is set on each convert call, so
 * recycled rows are fully rewritten as long as no step throws.
 */
package com.melnoza.bjghw.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Doctor2;

import java.util.List;

public class DoctorListAdapter4 extends BaseQuickAdapter<Doctor2, BaseViewHolder> {

    public DoctorListAdapter4(int layoutResId, List<Doctor2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Doctor2 item) {
        // The booking count is shown bare, as the number followed by 人; e.g. getNum 12 gives
        // "12人".
        helper.setText(R.id.item_doctor_tv_name, item.getUsername())
                .setText(R.id.item_doctor_tv_num, item.getNum() + "人")
                .setText(R.id.item_doctor_tv_title, item.getTitle())
                .setText(R.id.item_doctor_tv_star, item.getStar() + "")
                .setText(R.id.item_doctor_tv_skill, item.getAdept());
        helper.setText(R.id.tv_cost, "¥" + item.getCost());
        TextView tv_cost2 = (TextView) helper.getView(R.id.tv_cost2);
        tv_cost2.setText("¥" + item.getCost2());
        tv_cost2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        // This is set before the try, so the hospital line is written even if the tag steps below
        // fail. An empty Gl_hospital falls back to Hospital.
        helper.setText(R.id.item_doctor_tv_2, ((TextUtils.isEmpty(item.getGl_hospital()))?item.getHospital():item.getGl_hospital()) +
                "    "+item.getCatname());
        // Any exception here is only printed. The remaining tag steps are skipped, and the avatar
        // load after the catch still runs.
        try {
            if (item.getYibao().equals("1")) {
                helper.setGone(R.id.tv_yibao, true);
            } else {
                helper.setGone(R.id.tv_yibao, false);
            }
            if (TextUtils.isEmpty(item.getDoctag())) {
                helper.setGone(R.id.tv_tuijian, false);
            } else {
                helper.setGone(R.id.tv_tuijian, true);
                helper.setText(R.id.tv_tuijian, item.getDoctag());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.item_doctor_iv));
    }

}
