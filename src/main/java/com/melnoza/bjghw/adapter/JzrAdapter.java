/*
 * Lists patients in a list view, one row per Patient, showing the name, gender with age, ID number
 * and mobile number behind fixed labels. Rows are recycled: a view is inflated only when none is
 * passed in, and its four text views are cached in a ViewHolder kept as the view's tag.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Patient;

import java.util.List;

public class JzrAdapter extends BaseAdapter {
    private Context mContext;
    private List<Patient> mList;

    public JzrAdapter(Context context, List<Patient> list) {
        mContext = context;
        mList = list;
    }

    //重写的方法,获取条目的中数量
    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    class ViewHolder {
        TextView nameTv, genderTv, idTv, phoneTv;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.jzr_item, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) view.findViewById(R.id.nameTv);
            holder.genderTv = (TextView) view.findViewById(R.id.genderTv);
            holder.idTv = (TextView) view.findViewById(R.id.idTv);
            holder.phoneTv = (TextView) view.findViewById(R.id.phoneTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Patient patient = mList.get(i);
        holder.nameTv.setText(patient.getPatientName());
        holder.idTv.setText("有效证件号 " + patient.getPatientIdNo());
        // Gender code 1 shows as 男 and any other value as 女, followed by the age; for example,
        // code 2 with age 30 gives 女  30岁.
        holder.genderTv.setText((patient.getPatientGender() == 1 ? "男" : "女") + "  " + patient.getPatientAge() + "岁");
        holder.phoneTv.setText("手机号 " + patient.getPatientMobileNo());
        return view;
    }
}
