/*
 * Shows a list of standard departments, one text row per department name. It follows the plain
 * BaseAdapter holder pattern: a row view is inflated only when none is recycled, its TextView is
 * kept in a tag, and later calls reuse that view.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.StandardDepartment;

import java.util.List;

/**
 * 科室Adapter
 */
public class DepartmentAdapter extends BaseAdapter
{
    private Context mContext;
    /**
     * The list is public and is not copied, so callers can change it and then call
     * notifyDataSetChanged.
     */
    public List<StandardDepartment> mList;

    public DepartmentAdapter(Context context, List<StandardDepartment> list)
    {
        mContext = context;
        mList = list;
    }


    @Override
    public int getCount()
    {
        // A null list counts as empty. getItem and getView, however, assume a non-null list.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item, null);
            holder = new ViewHolder();
            holder.groupName =  convertView.findViewById(R.id.group_name_tv);
            // The white background is set only when a row is first inflated. Recycled rows already
            // carry it.
            convertView.setBackgroundColor(Color.WHITE);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        StandardDepartment group = mList.get(position);
        holder.groupName.setText(group.getStandardDepartmentName());

        return convertView;
    }


    class ViewHolder
    {
        TextView groupName;
    }


}
