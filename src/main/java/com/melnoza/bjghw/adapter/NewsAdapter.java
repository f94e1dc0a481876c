/*
 * Renders a news feed in which date headers, large cards and compact rows all come from one
 * DataItem list. The view type each item reports picks both its layout and its branch in convert.
 * Headers print today, yesterday or a month-day date. Cards and rows load a thumbnail with Glide
 * and take a background whose rounded corners follow the item's isRound, isTopCorner and
 * isBottomCorner flags.
 */
package com.melnoza.bjghw.adapter;

import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.cbman.roundimageview.RoundImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.datamodel.DataItem;

import java.util.Date;
import java.util.List;

public class NewsAdapter extends BaseMultiItemQuickAdapter<DataItem, BaseViewHolder> {
    /**
     * Takes a raw List; each element must be a DataItem, because convert receives the elements as
     * that type.
     */
    public NewsAdapter(List data) {
        super(data);
        // TITLE is a date header, ITEM1 the large card and ITEM2 the compact row; each DataItem
        // must report one of these types.
        addItemType(DataItem.TITLE, R.layout.news_title); //title
        addItemType(DataItem.ITEM2, R.layout.news_item2); //item
        addItemType(DataItem.ITEM1, R.layout.news_item);  //item

    }

    @Override
    protected void convert(BaseViewHolder helper, DataItem item) {
        switch (helper.getItemViewType()) {
            case DataItem.TITLE:
                Date date = TimeUtils.string2Date(item.getDate(), "yyyy-MM-dd");
                // Yesterday is found by subtracting exactly 24 hours from now and formatting the
                // result as yyyy-MM-dd. It is compared as text with the item's raw date, so the
                // item's date must use that same pattern to match.
                String oneDayBefore = TimeUtils.millis2String(new Date().getTime() - 24*60 * 60 * 1000, "yyyy-MM-dd");
                if (TimeUtils.isToday(date)) {
                    helper.setText(R.id.tv_date, "今天");
                } else if (oneDayBefore.equals(item.getDate())) {
                    helper.setText(R.id.tv_date, "昨天");
                } else {
                    // Older dates show only month and day with Chinese unit characters in the
                    // MM月dd日 pattern, and the year is dropped.
                    String dateCh = TimeUtils.date2String(date, "MM月dd日");
                    helper.setText(R.id.tv_date, dateCh);
                }
                break;
            case DataItem.ITEM1:
                helper.setText(R.id.tv_title, item.getTitle());
                RoundImageView localIV = (RoundImageView) helper.getView(R.id.iv_bg);
                RoundImageView localIVB = (RoundImageView) helper.getView(R.id.iv_btm);
                // Top corners are always rounded. Bottom corners are set in both branches, to 20
                // or 0, because holders are recycled and would otherwise keep the previous item's
                // shape.
                localIV.setLeftTopRadius(20);
                localIV.setRightTopRadius(20);
                if (item.isRound()) {
                    localIV.setLeftBottomRadius(20);
                    localIV.setRightBottomRadius(20);
                    localIVB.setLeftBottomRadius(20);
                    localIVB.setRightBottomRadius(20);
                } else {
                    localIV.setLeftBottomRadius(0);
                    localIV.setRightBottomRadius(0);
                    localIVB.setLeftBottomRadius(0);
                    localIVB.setRightBottomRadius(0);
                }
                Glide.with(mContext).load(item.getThumb()).into(localIV);


                // The background follows a fixed priority: fully round, then bottom-only, then
                // top-only, else square. An item with several flags set gets the first one that
                // matches.
                if (item.isRound()) {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_round_bg);
                } else if (item.isBottomCorner()) {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_bottom_round_bg);
                } else if (item.isTopCorner()) {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_top_round_bg);
                } else {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_rectage_bg);
                }

                break;
            case DataItem.ITEM2:
                // Compact rows use the same corner priority without the fully round case.
                if (item.isBottomCorner()) {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_bottom_round_bg);
                } else if (item.isTopCorner()) {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_top_round_bg);
                } else {
                    helper.setBackgroundRes(R.id.rl_view, R.drawable.news_item_rectage_bg);
                }

                // setGone shows line_view when isShowLine is true and hides it otherwise.
                helper.setGone(R.id.line_view, item.isShowLine());
                helper.setText(R.id.tv_title, item.getTitle()); //title

                Glide.with(mContext).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_bg));
                break;
        }
    }
}
