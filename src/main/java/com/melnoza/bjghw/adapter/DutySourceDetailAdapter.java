/*
 * Supplies a ListView with three kinds of rows in a fixed order: one row per duty source, then a
 * single title row, then one row per doctor. The boundary is the duty-source count, which
 * getItemViewType and getView both use to pick the row type and the index into the matching list.
 * Each row type keeps its own holder in the view's tag. getViewTypeCount returns three, so the
 * ListView only hands back a recycled view of the same type.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Doctor;
import com.melnoza.bjghw.bean.DutySourceDetail;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DutySourceDetailAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<Doctor> mList;
    /**
     * Schedule entries shown first. Their count sets where the title row sits and how far doctor
     * positions are offset.
     */
    private List<DutySourceDetail> dutySourceList;
    /**
     * Title row text; set through setTitle and read each time the title row is bound.
     */
    private String title;

    /**
     * Matches the three row types, whose values 0 to 2 are the type indexes the ListView expects.
     */
    private static final int TYPECOUNT = 3;
    private static final int DUTYSOURCES = 0;
    private static final int TITLE = 1;
    private static final int DOCTORS = 2;

    public DutySourceDetailAdapter(Context mContext, List<Doctor> mList, List<DutySourceDetail> dutySourceList) {
        this.mContext = mContext;
        this.mList = mList;
        this.dutySourceList = dutySourceList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        // Both lists count as empty when null, and the one title row is always added; e.g. 3 duty
        // sources and 2 doctors give 6 rows.
        return (mList != null ? mList.size() : 0) + (dutySourceList != null ? dutySourceList.size() : 0) + 1;
    }

    @Override
    public Object getItem(int position) {
        // Same row order as getView: duty sources, the title, then doctors.
        return position < dutySourceList.size() ? dutySourceList.get(position)
                : position == dutySourceList.size() ? title : mList.get(position - dutySourceList.size() - 1);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked case: with 3 duty sources, positions 0 to 2 are duty rows, 3 is the title, and 4
        // onward are doctors.
        int count = dutySourceList.size();
        if (position < count) {
            return DUTYSOURCES;
        } else if (position == count) {
            return TITLE;
        } else if (position > count) {
            return DOCTORS;
        }
        return -1;
    }


    @Override
    public int getViewTypeCount() {
        return TYPECOUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorHolder holder;
        TitleHolder holder0;
        DutySourceHolder holder1;
        int type = getItemViewType(position);
        switch (type) {
            case DUTYSOURCES:
                if (convertView == null) {
                    holder1 = new DutySourceHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.dutysource_item, parent, false);
                    holder1.doctor_tv = (TextView) convertView.findViewById(R.id.doctor_tv);
                    holder1.dutydate_tv = (TextView) convertView.findViewById(R.id.dutydate_tv);
                    holder1.fee_tv = (TextView) convertView.findViewById(R.id.fee_tv);
                    holder1.adapt_tv = (TextView) convertView.findViewById(R.id.adapt_tv);
                    holder1.yuyue_tv = (TextView) convertView.findViewById(R.id.yuyue_tv);
                    convertView.setTag(holder1);
                } else {
                    holder1 = (DutySourceHolder) convertView.getTag();
                }
                DutySourceDetail detail = dutySourceList.get(position);
                // The date line joins the date, week and Ampm values with single spaces.
                holder1.dutydate_tv.setText(detail.getDutyDate() + " " + detail.getWeek() + " " + detail.getAmpm());
                holder1.doctor_tv.setText(detail.getDoctorName());
                holder1.fee_tv.setText(detail.getFee());
                // An empty skill text is replaced with a fixed placeholder message.
                holder1.adapt_tv.setText(detail.getDoctorSkill().length() > 0 ? detail.getDoctorSkill() : "暂无介绍");
                // The checks run in order and the first match wins. Text containing 约满 or the 114
                // phone-booking text shows 约满 on grey, and 微信预约 shows 预约 on its own colour.
                // Anything else shows 停诊 on grey.
                if (detail.getYuyue().contains("约满")) {
                    holder1.yuyue_tv.setText("约满");
                    holder1.yuyue_tv.setBackgroundColor(Color.rgb(189, 196, 202));
                } else if (detail.getYuyue().contains("微信预约")) {
                    holder1.yuyue_tv.setText("预约");
                    holder1.yuyue_tv.setBackgroundColor(Color.parseColor("#39bcd3"));
                } else if (detail.getYuyue().contains("114电话预约")) {
                    holder1.yuyue_tv.setText("约满");
                    holder1.yuyue_tv.setBackgroundColor(Color.rgb(189, 196, 202));
                } else {
                    holder1.yuyue_tv.setText("停诊");
                    holder1.yuyue_tv.setBackgroundColor(Color.rgb(189, 196, 202));
                }

                break;
            case TITLE:
                if (convertView == null) {
                    holder0 = new TitleHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.title_item, parent, false);
                    holder0.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
                    holder0.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);
                    // The divider is made visible once, when the title row is inflated, and the
                    // recycled view keeps it.
                    convertView.findViewById(R.id.lineViewd1).setVisibility(View.VISIBLE);
                    convertView.setTag(holder0);
                } else {
                    holder0 = (TitleHolder) convertView.getTag();
                }
                // An empty or null title skips setText, and the title view keeps its current text.
                if (!TextUtils.isEmpty(title)) {
                    holder0.titleTV.setText(title);
                }
                break;
            case DOCTORS:
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.doctor_item, null);
                    holder = new DoctorHolder();
                    holder.doctor_iv = (RoundCornerImageView) convertView.findViewById(R.id.doctor_iv);
                    holder.doctor_tv = (TextView) convertView.findViewById(R.id.doctor_tv);
                    holder.department_tv = (TextView) convertView.findViewById(R.id.department_tv);
                    holder.fee_tv = (TextView) convertView.findViewById(R.id.fee_tv);
                    holder.yibao_tv = (TextView) convertView.findViewById(R.id.yibao_tv);
                    holder.adapt_tv = (TextView) convertView.findViewById(R.id.adapt_tv);
                    holder.yuanjia_tv = (TextView) convertView.findViewById(R.id.yuanjia_tv);
                    convertView.setTag(holder);
                } else {
                    holder = (DoctorHolder) convertView.getTag();
                }
                // Doctor rows sit after the duty rows and the title, so the index drops both; e.g.
                // position 5 with 3 duty sources reads mList.get(1).
                Doctor doctor = mList.get(position - dutySourceList.size() - 1);
                holder.yibao_tv.setText("已预约：" + doctor.getNum());
                holder.doctor_tv.setText(doctor.getUsername());
                holder.department_tv.setText(doctor.getCatname() + "·" + doctor.getTitle());
                holder.fee_tv.setText("¥" + doctor.getCost());
                holder.yuanjia_tv.setText("¥" + doctor.getCost2());
                holder.adapt_tv.setText(doctor.getAdept());
                // The avatar is bound through xUtils with center-crop scaling and GIFs not
                // ignored.
                ImageOptions options = new ImageOptions.Builder().setIgnoreGif(false).setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
                x.image().bind(holder.doctor_iv, doctor.getAvatar(), options);
                break;

        }

        return convertView;
    }

    /**
     * Holds a duty-source row's views, fetched once at inflation.
     */
    class DutySourceHolder {
        TextView doctor_tv;
        TextView dutydate_tv;
        TextView fee_tv;
        TextView adapt_tv;
        TextView yuyue_tv;
    }

    class TitleHolder {
        TextView titleTV;
        ImageView iconIV;
    }

    class DoctorHolder {
        RoundCornerImageView doctor_iv;
        TextView doctor_tv;
        TextView department_tv;
        TextView fee_tv;
        TextView yuanjia_tv;
        TextView yibao_tv;
        TextView adapt_tv;
    }
}
