/*
 * Binds each CatItem to a row inflated from the layout given at construction, showing its title
 * and loading its icon with Glide; the item's selected flag picks the icon, background and text
 * color.
 */
package com.melnoza.bjghw.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.datamodel.CatItem;

import java.util.List;

public class TabItemAdapter extends BaseQuickAdapter<CatItem, BaseViewHolder> {
    /**
     * The layout must contain tv_tab_title and iv_item, since convert looks up both.
     */
    public TabItemAdapter(int layoutResId, List<CatItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CatItem item) {
        helper.setText(R.id.tv_tab_title, item.getTitle());
        // Both branches set icon, background and text color, so a recycled row never keeps the
        // previous item's selection styling.
        if(item.isSelected()) {
            Glide.with(mContext).load(item.getIconSelect()).into((ImageView) helper.getView(R.id.iv_item));
            helper.setBackgroundRes(R.id.tv_tab_title, R.drawable.custom_tab_round_bg);
            helper.setTextColor(R.id.tv_tab_title, mContext.getResources().getColor(R.color.custom_color));
        }else {
            Glide.with(mContext).load(item.getIcon()).into((ImageView) helper.getView(R.id.iv_item));
            helper.setBackgroundRes(R.id.tv_tab_title, R.drawable.custom_tab_round_bg2);
            helper.setTextColor(R.id.tv_tab_title, mContext.getResources().getColor(R.color.custom_color_2));
        }
    }
}
