/*
 * Supplies a ListView with doctor rows built from a Doctor list, optionally preceded by a single
 * title row. The showTitle flag decides the row layout: when it is set, getCount adds one,
 * getItemViewType marks position 0 as the title and getView reads doctors at position minus one.
 * Views are recycled through holder objects stored as the row's tag, so findViewById runs only
 * when a row is first inflated.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.Doctor;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class DutySourceAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<Doctor> mList;
    /**
     * Fixed at construction; decides whether position 0 is the title row and shifts every doctor
     * index by one.
     */
    private Boolean showTitle;
    /**
     * Text for the title row. Null or empty leaves the title view's current text, and setTitle
     * takes effect the next time that row is bound.
     */
    private String title;

    private static final int TITLE = 0;
    private static final int DOCTORS = 1;

    /**
     * Defaults to no title row, so the list shows doctors only.
     */
    public DutySourceAdapter(Context mContext, List<Doctor> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.showTitle = false;
    }


    public DutySourceAdapter(Context mContext, List<Doctor> mList, Boolean showTitle) {
        this.mContext = mContext;
        this.mList = mList;
        this.showTitle = showTitle;
    }

    public DutySourceAdapter(Context mContext, List<Doctor> mList, Boolean showTitle, String title) {
        this.mContext = mContext;
        this.mList = mList;
        this.showTitle = showTitle;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getCount() {
        // With a title, e.g. 4 doctors give 5 rows; a null list gives 0 rows.
        if(showTitle){
           return mList!=null?mList.size()+1:0;
        }else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the title, and only when showTitle is set; every other position is a
        // doctor row.
        if(showTitle && position==0){
            return TITLE;
        }else{
            return DOCTORS;
        }
    }


    @Override
    public int getViewTypeCount() {
        return showTitle?2:1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoctorHolder holder;
        TitleHolder holder0;
        int type = getItemViewType(position);
        switch (type) {
            case TITLE:
                // Inflating against parent without attaching lets the title layout keep its layout
                // parameters.
                if (convertView == null) {
                    holder0 = new TitleHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.title_item, parent, false);
                    holder0.titleTV = (TextView) convertView.findViewById(R.id.titleTV);
                    holder0.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);
                    convertView.setTag(holder0);
                } else {
                    holder0 = (TitleHolder) convertView.getTag();
                }
                // An empty title skips setText, so the view keeps the text it already shows.
                if(!TextUtils.isEmpty(title)){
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
                    holder.fee_tv = (TextView) convertView.findViewById(R.id.fee_tv);//收费现价
                    holder.yuanjia_tv = (TextView) convertView.findViewById(R.id.yuanjia_tv);//原价
                    holder.yibao_tv = (TextView) convertView.findViewById(R.id.yibao_tv);
                    holder.adapt_tv = (TextView) convertView.findViewById(R.id.adapt_tv);
                    // The strike-through is set once at inflation. Recycled rows keep the same
                    // TextView and paint, so it need not be reapplied.
                    holder.yuanjia_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
                    convertView.setTag(holder);
                } else {
                    holder = (DoctorHolder) convertView.getTag();
                }

                Doctor doctor;
                // The title row occupies position 0, so doctor rows read one index back; e.g.
                // position 3 shows mList.get(2).
                if(showTitle){
                    doctor = mList.get(position-1);
                }else {
                    doctor = mList.get(position);
                }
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
     * Holds the doctor row's views so a recycled row skips the lookups.
     */
    class DoctorHolder {
        RoundCornerImageView doctor_iv;
        TextView doctor_tv;
        TextView department_tv;
        TextView fee_tv;
        TextView yuanjia_tv;
        TextView yibao_tv;
        TextView adapt_tv;
    }

    class TitleHolder {
        TextView titleTV;
        ImageView iconIV;
        View lineView;
    }
}
