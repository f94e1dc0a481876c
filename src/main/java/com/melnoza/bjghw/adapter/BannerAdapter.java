/*
 * Feeds a rollviewpager banner carousel: each page is a new ImageView whose image Glide loads from
 * that BannerDTO's pic.
 */
package com.melnoza.bjghw.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.melnoza.bjghw.bean.BannerDTO;

import java.util.List;

public class BannerAdapter extends StaticPagerAdapter {

    /**
     * The caller's list is kept as passed, not copied, so getCount reflects later changes to it.
     */
    private final List<BannerDTO> mList;

    public BannerAdapter(List<BannerDTO> list) {
        mList = list;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new ImageView is built on every call. It fills the page and is centre-cropped.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(container.getContext()).load(mList.get(position).getPic()).into(view);
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
