/*
 * Binds each Doctor2 in a BaseQuickAdapter list to one doctor row: name, booking count, title,
 * rating, skills, current price beside a struck-through old price, insurance tag, a
 * hospital-and-department line and the avatar. The base adapter calls convert for every bound row,
 * and each view is set on every call, so recycled rows carry nothing over.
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

public class DoctorListAdapter3 extends BaseQuickAdapter<Doctor2, BaseViewHolder> {

    public DoctorListAdapter3(int layoutResId, List<Doctor2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Doctor2 item) {
        helper.setText(R.id.item_doctor_tv_name, item.getUsername())
                .setText(R.id.item_doctor_tv_num, "预约量 " + item.getNum() + "人")
                .setText(R.id.item_doctor_tv_title, item.getTitle())
                .setText(R.id.item_doctor_tv_star, item.getStar() + "")
                .setText(R.id.item_doctor_tv_skill, item.getAdept());
        helper.setText(R.id.tv_cost, "¥" + item.getCost());
        // setFlags replaces the paint's whole flag set rather than adding to it, which is why
        // strike-through and anti-aliasing are passed together.
        TextView tv_cost2 = (TextView) helper.getView(R.id.tv_cost2);
        tv_cost2.setText("¥" + item.getCost2());
        tv_cost2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        // A null Yibao counts as not "1" rather than throwing, so the hospital/department line
        // below is set for every row.
        try {
            if ("1".equals(item.getYibao())) {
                helper.setGone(R.id.tv_yibao, true);
            } else {
                helper.setGone(R.id.tv_yibao, false);
            }
            // The hospital part prefers Gl_hospital and falls back to Hospital only when
            // Gl_hospital is null or empty; e.g. Gl_hospital "" with Hospital "A" and Catname "B"
            // gives "A    B".
            String s = ((TextUtils.isEmpty(item.getGl_hospital()))?item.getHospital():item.getGl_hospital()) + "    " + item.getCatname();
            helper.setText(R.id.tv_hos_dept, s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.item_doctor_iv));
    }
}
