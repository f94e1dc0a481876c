/*
 * Binds a doctor's schedule into a RecyclerView, one row per day with a morning and an afternoon
 * slot. The slot text decides its look: text containing "剩余" turns the slot teal and makes it
 * clickable. A click passes the day's dateline plus "上午" or "下午" to the registered
 * OnDutyItemClickListener. Cost, yid, hospital name and doctor details are held only for callers
 * to set and read; binding does not use them.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;
import com.melnoza.bjghw.bean.DoctorDutyDTO;

import java.util.List;

/**
 * doctor排班Adapter
 */
public class DoctorDutyAdapter extends RecyclerView.Adapter<DoctorDutyAdapter.DoctorDutyHolder> {
    private Context mContext;
    private List<DoctorDutyDTO> data;
    private String cost;
    private String yid;
    private String hospitalName;
    private BigDoctorDetailsInfo doctorDetailsInfo;

    public BigDoctorDetailsInfo getDoctorDetailsInfo() {
        return doctorDetailsInfo;
    }

    public void setDoctorDetailsInfo(BigDoctorDetailsInfo doctorDetailsInfo) {
        this.doctorDetailsInfo = doctorDetailsInfo;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public DoctorDutyAdapter(Context mContext, List<DoctorDutyDTO> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public DoctorDutyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means layout params from the root of duty_item are not
        // applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.duty_item, null);
        DoctorDutyHolder holder = new DoctorDutyHolder(view);
        holder.weekTV = view.findViewById(R.id.weekTV);
        holder.dateTV = view.findViewById(R.id.dateTV);
        holder.duty_am_tv = view.findViewById(R.id.duty_am_tv);
        holder.duty_pm_tv = view.findViewById(R.id.duty_pm_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(DoctorDutyHolder holder, int position) {
        final DoctorDutyDTO doctorDutyDTO = data.get(position);
        holder.dateTV.setText(doctorDutyDTO.getDate());
        holder.weekTV.setText(doctorDutyDTO.getWeek());

        holder.duty_am_tv.setText(doctorDutyDTO.getAm());
        holder.duty_pm_tv.setText(doctorDutyDTO.getPm());
        // Both slots are reset to the plain grey, unclickable state first because recycled holders
        // may keep the highlighted colour and click of an earlier row.
        holder.duty_pm_tv.setBackground(mContext.getResources().getDrawable(R.drawable.wire_background));
        holder.duty_am_tv.setBackground(mContext.getResources().getDrawable(R.drawable.wire_background));
        holder.duty_pm_tv.setTextColor(Color.parseColor("#999999"));
        holder.duty_am_tv.setTextColor(Color.parseColor("#999999"));
        holder.duty_pm_tv.setOnClickListener(null);
        holder.duty_am_tv.setOnClickListener(null);

        // After the reset above, this branch leaves a stopped ("停诊") or full ("满") slot in the
        // same grey, unclickable state.
        if (doctorDutyDTO.getAm().contains("停诊") || doctorDutyDTO.getAm().contains("满")) {
            holder.duty_am_tv.setTextColor(Color.parseColor("#999999"));
            holder.duty_am_tv.setBackground(mContext.getResources().getDrawable(R.drawable.wire_background));
            holder.duty_am_tv.setOnClickListener(null);

        }

        if (doctorDutyDTO.getPm().contains("停诊") || doctorDutyDTO.getPm().contains("满")) {
            holder.duty_pm_tv.setTextColor(Color.parseColor("#999999"));
            // The white colour is replaced at once by the wire_background drawable set on the next
            // line.
            holder.duty_pm_tv.setBackgroundColor(Color.WHITE);
            holder.duty_pm_tv.setBackground(mContext.getResources().getDrawable(R.drawable.wire_background));
            holder.duty_pm_tv.setOnClickListener(null);
        }

        // This check runs after the stopped/full checks. A text containing both "满" and "剩余"
        // therefore ends up teal and clickable.
        if (doctorDutyDTO.getAm().contains("剩余")) {
            holder.duty_am_tv.setTextColor(Color.parseColor("#12CAC3"));
            holder.duty_am_tv.setBackground(mContext.getResources().getDrawable(R.drawable.has_duty_background));
            // The listener captures this row's DTO, so a recycled holder reports the day it was
            // last bound to.
            holder.duty_am_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextActivity(doctorDutyDTO, "上午");
                }
            });
        }

        if (doctorDutyDTO.getPm().contains("剩余")) {
            holder.duty_pm_tv.setTextColor(Color.parseColor("#12CAC3"));
            holder.duty_pm_tv.setBackground(mContext.getResources().getDrawable(R.drawable.has_duty_background));
            holder.duty_pm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nextActivity(doctorDutyDTO, "下午");
                }
            });
        }


    }

    /**
     * If no listener is registered, the click is ignored. Otherwise the string is the dateline, a
     * space and the period; for example, dateline "D" with "上午" gives "D 上午".
     */
    private void nextActivity(DoctorDutyDTO doctorDutyDTO, String amp) {
        if (itemClick != null)
            itemClick.OnItemClick(doctorDutyDTO.getDateline()+" "+amp);
    }

    @Override
    public int getItemCount() {
        // data must be non-null, since its size is read without a check.
        return data.size();
    }


    class DoctorDutyHolder extends RecyclerView.ViewHolder {
        TextView weekTV;
        TextView dateTV;
        TextView duty_am_tv;
        TextView duty_pm_tv;


        public DoctorDutyHolder(View itemView) {
            super(itemView);
            // The holder is also stored as the item view's tag, so code holding only the view can
            // reach its holder.
            itemView.setTag(this);
        }

    }


    /**
     * Set through setOnDutyItemClickListener and read on each slot click, so it can be registered
     * or replaced after binding.
     */
    OnDutyItemClickListener itemClick;

    public void setOnDutyItemClickListener(OnDutyItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    public interface OnDutyItemClickListener {
        void OnItemClick(String dateAndPeriod);
    }

}
