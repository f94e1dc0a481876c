/*
 * Drives image rows from a list of strings; binding only registers taps and draws no content.
 */
package com.melnoza.bjghw.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Registering both ids sends taps on the delete icon and on the image to the adapter's
        // item-child-click listener, which tells them apart by view id.
        helper.addOnClickListener(R.id.deleteIv);
        helper.addOnClickListener(R.id.imageView);
    }

}
