/*
 * Binds one OrderItem into a BaseQuickAdapter row: the title and fee, the duty time, the hospital
 * name or a remote video clinic label, and a status button. The button's text and colour come from
 * order_status and from whether the duty day has ended. The visibility of the book-again and
 * comment views is reset on each bind before the status branches adjust it.
 */
package com.melnoza.bjghw.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.datamodel.OrderItem;
import com.melnoza.bjghw.utils.Utils;

import java.util.Date;
import java.util.List;

public class OrderAdapter2 extends BaseQuickAdapter<OrderItem, BaseViewHolder> {
    public OrderAdapter2(int layoutResId, List<OrderItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderItem item) {

        helper.setText(R.id.order_c_tv, item.getDoctor_title() + "       医事服务费：" + item.getFee());
        helper.setText(R.id.duty_tv, "就诊时间：" + item.getDuty_date() + "  " + item.getAmpm());

        // setGone shows the view when its flag is true. againstTv starts visible only when
        // cancel_reason is "0", and the cancelled and completed branches below then force it
        // visible.
        helper.setGone(R.id.againstTv, "0".equals(item.getCancel_reason()));
        // A videoreg of 1 replaces the hospital name with the remote clinic label and shows the
        // video icon.
        helper.setText(R.id.hospital_tv,item.getVideoreg()==1?"远程视频门诊": item.getHospital_name());

        helper.setGone(R.id.iv_shipin, item.getVideoreg() == 1);

        // The comment view is hidden first so a recycled row never keeps the comment prompt; only
        // completed orders whose commented value is "0" show it again.
        helper.setGone(R.id.commentTv,false);
        if (item.getOrder_status().equals("2")) {
            helper.setTextColor(R.id.btn_status, Color.parseColor("#9B9B9B"));
            helper.setText(R.id.btn_status, "已取消");
            helper.setGone(R.id.againstTv, true);
        } else {
            // end of the duty day (23:59:59)
            long diff = Utils.stringToDate(item.getDuty_date()).getTime() + (24 * 60 * 60 - 1) * 1000L;
            // Once the duty day has ended, any status other than "2" counts as completed. Before
            // that, status "1" reads as waiting and every other value reads as cancelled.
            if (diff < new Date().getTime()) {
                helper.setText(R.id.btn_status, "已完成");
                helper.setTextColor(R.id.btn_status, Color.parseColor("#FF881E"));
                helper.setGone(R.id.commentTv, item.getCommented().equals("0"));
                helper.setGone(R.id.againstTv, true);
            } else if (item.getOrder_status().equals("1")) {
                helper.setTextColor(R.id.btn_status, Color.parseColor("#12CAC3"));
                helper.setText(R.id.btn_status, "待就诊");
            } else {
                helper.setTextColor(R.id.btn_status, Color.parseColor("#9B9B9B"));
                helper.setText(R.id.btn_status, "已取消");
            }

        }
    }
}
