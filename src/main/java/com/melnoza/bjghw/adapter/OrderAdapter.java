/*
 * Shows a user's appointments in a ListView. Each row holds the patient, hospital, department,
 * duty date and a status button. getView compares a cutoff, derived from the duty date and its
 * morning or other slot, with the current time. That comparison sets the button's text, colour and
 * clickability, and the click handler repeats it to choose an action. A past, uncommented visit
 * opens the comment screen, and a visit not yet past opens the order detail screen. The second
 * button opens the doctor page again when the order allows it, and cancelAction posts a
 * cancellation and then refreshes the owning YuyueActivity.
 */
package com.melnoza.bjghw.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.activity.CommentActivity;
import com.melnoza.bjghw.activity.DoctorDetailActivity;
import com.melnoza.bjghw.activity.OrderDetailActivity;
import com.melnoza.bjghw.activity.YuyueActivity;
import com.melnoza.bjghw.bean.Order;
import com.melnoza.bjghw.bean.OtherResult;
import com.melnoza.bjghw.utils.Utils;

import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderAdapter extends android.widget.BaseAdapter {
    private List<Order> mList;
    private Context mContext;

    public OrderAdapter(Context context, List<Order> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up once per inflated row and kept in the tag; recycled rows reuse that
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_item, null);
            viewHolder = new ViewHolder();
            viewHolder.hospitalTv = convertView.findViewById(R.id.hospital_tv);
            viewHolder.departmentTv = convertView.findViewById(R.id.department_tv);
            viewHolder.patientTv = convertView.findViewById(R.id.patient_tv);
            viewHolder.dutyTv = convertView.findViewById(R.id.duty_tv);
            viewHolder.stateBtn = convertView.findViewById(R.id.btn_status);
            viewHolder.againstTv = convertView.findViewById(R.id.againstTv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Order order = mList.get(position);
        viewHolder.patientTv.setText("就诊人：" + order.getPatientName() + "      预约号：" + order.getRecognitionCode());
        viewHolder.hospitalTv.setText(order.getHospitalName());
        viewHolder.departmentTv.setText(order.getDepartmentName());
        viewHolder.dutyTv.setText(order.getDutyDate() + "    " + Utils.getWeekOfDate(order.getDutyDate()) + "    " + order.getAmpm());
        // Listeners are attached on every bind, so a recycled row acts on its current order. The
        // time check runs again at click time, so a row that stays on screen past the cutoff
        // already acts as past before it is rebound.
        viewHolder.stateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cutoff offset: a morning slot ("上午") adds (11*60+30)*60*1000 = 41,400,000 ms,
                // that is 11.5 hours after the parsed duty date. Any other slot value adds
                // 18*60*60*1000 = 64,800,000 ms, that is 18 hours.
                long hour = "上午".equals(order.getAmpm()) ? (11 * 60 + 30) * 60 * 1000 : (18 * 60) * 60 * 1000;
                long diff = Utils.stringToDate(order.getDutyDate()).getTime() + hour;
                if (diff < new Date().getTime()) {//已经过去
                    // A past visit whose commented value is anything other than 0 does nothing on
                    // click.
                    if (order.getCommented().equals(0)) {
                        pushActivity(order);
                    }
                } else {//等待中或就诊中
                    // A visit not yet past opens the detail screen on click; no request is sent
                    // from this adapter.
                    cancelOrder(order);
                }
            }
        });
        viewHolder.againstTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderAgainst(order);
            }
        });

        // The display uses the same cutoff formula as the click handler. If the two drift apart,
        // the label and the action stop agreeing.
        boolean canCancel = order.isCanCancel();
        long hour = "上午".equals(order.getAmpm()) ? (11 * 60 + 30) * 60 * 1000 : (18 * 60) * 60 * 1000;
        long diff = Utils.stringToDate(order.getDutyDate()).getTime() + hour;
        //若就诊完成，显示评价
        if (diff < new Date().getTime()) {
            // A commented value of 1 gets the grey "已评价" look; any other value gets the active
            // "评价" look.
            if (order.getCommented().equals(1)) {
                viewHolder.stateBtn.setBackgroundResource(R.drawable.yuyue_await_bg);
                // setClickable(false) must come after the setOnClickListener call above, because
                // setting a click listener makes the view clickable again.
                viewHolder.stateBtn.setClickable(false);
                viewHolder.stateBtn.setText("已评价");
                viewHolder.stateBtn.setTextColor(mContext.getResources().getColor(R.color.await_color));
            } else {
                viewHolder.stateBtn.setText("评价");
                viewHolder.stateBtn.setTextColor(mContext.getResources().getColor(R.color.comment_color));
                viewHolder.stateBtn.setBackgroundResource(R.drawable.yuyue_btn_bg);
            }
            viewHolder.againstTv.setVisibility(View.VISIBLE);
        } else if (!canCancel) {  //若不可取消，显示已取消，背景置灰
            // An order that is not yet past but cannot be cancelled is shown as cancelled and
            // still offers the book-again button.
            viewHolder.stateBtn.setBackgroundResource(R.drawable.yuyue_await_bg);
            viewHolder.stateBtn.setText("已取消");
            viewHolder.stateBtn.setTextColor(mContext.getResources().getColor(R.color.await_color));
            viewHolder.stateBtn.setClickable(false);
            viewHolder.againstTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.stateBtn.setText("待就诊");
            // The waiting state restores clickability and hides the book-again button, undoing
            // whatever state a recycled row had before.
            viewHolder.stateBtn.setClickable(true);
            viewHolder.stateBtn.setBackgroundResource(R.drawable.yuyue_await_bg);
            viewHolder.stateBtn.setTextColor(mContext.getResources().getColor(R.color.await_color));
            viewHolder.againstTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Opens OrderDetailActivity with the order and an empty "hidden" extra; no request is sent
     * from here.
     */
    private void cancelOrder(final Order order) {
        Intent intent = new Intent(mContext, OrderDetailActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("hidden", "");
        mContext.startActivity(intent);
    }

    /**
     * Requires mContext to be a YuyueActivity, whose dialog and requestData it uses. It posts
     * token, hospitalId, orderId and is114 as form fields. A response code of 1 shows a success
     * toast and reloads the activity's data; any other code shows the server's message.
     */
    private void cancelAction(Order order, String is114) {

        final YuyueActivity yue = (YuyueActivity) mContext;

        // The dialog is shown before the request. onFinished dismisses it after success or
        // failure, and the error and cancel callbacks dismiss it as well.
        yue.dialog.show();

        String url = "https://www.booking-service.example/bjghw.php?op=cancelorder";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", Utils.getToken());
        params.addBodyParameter("hospitalId", order.getHospitalId());
        params.addBodyParameter("orderId", order.getOrderId());
        params.addBodyParameter("is114", is114);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                OtherResult otherResult = JSON.parseObject(result, OtherResult.class);
                if (otherResult.getCode() == 1) {
                    Utils.showShortText(mContext, "取消成功");
                    yue.requestData();
                } else {
                    Toast.makeText(mContext, otherResult.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                yue.dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                yue.dialog.dismiss();
            }

            @Override
            public void onFinished() {
                yue.dialog.dismiss();
            }
        });
    }

    /**
     * Opens the comment screen with the order converted by OrderDetailActivity.fromOrder and an
     * image address built from the hospital id.
     */
    private void pushActivity(Order order) {
        Intent intent = new Intent(mContext, CommentActivity.class);
        intent.putExtra("order", OrderDetailActivity.fromOrder(order));
        String hospitalUrl = "https://img.114yygh.com/naja/hospital/" + order.getHospitalId() + ".jpg";
        intent.putExtra("hospitalUrl", hospitalUrl);
        mContext.startActivity(intent);
    }

    class ViewHolder {
        TextView hospitalTv;
        TextView departmentTv;
        TextView patientTv;
        TextView dutyTv;
        TextView stateBtn;
        TextView againstTv;
    }

    /**
     * Only orders whose getIs_gua_hao is true open the doctor page; for other orders the tap does
     * nothing. The doctor id is passed as a string.
     */
    private void orderAgainst(Order order) {
        if (order.getIs_gua_hao()) {
            Intent intent = new Intent(mContext, DoctorDetailActivity.class);
            intent.putExtra("yid", "" + order.getDocid());
            intent.putExtra("yyname", order.getHospitalName());
            intent.putExtra("catname", order.getDepartmentName());
            intent.putExtra("hospitalId", order.getHospitalId());
            mContext.startActivity(intent);
        }
    }
}
