/*
 * Binds each hot department's title into the catNameTV text of a BaseQuickAdapter row built from
 * the given layout.
 */
package com.melnoza.bjghw.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.HotDepartment;

import java.util.List;

public class HotDepartmentFgAdapter extends BaseQuickAdapter<HotDepartment, BaseViewHolder> {

    public HotDepartmentFgAdapter(int layoutResId, List<HotDepartment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HotDepartment item) {
        helper.setText(R.id.catNameTV, item.getTitle());
    }

    /**
     * Reports one row more than the data list holds, in place of the library's own count.
     */
    @Override
    public int getItemCount() {
        return mData.size() + 1;
    }
}
