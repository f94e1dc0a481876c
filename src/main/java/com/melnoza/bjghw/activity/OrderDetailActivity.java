/*
 * Shows one booking's patient, number, hospital, department, time, doctor, address, fee and
 * skills, works out its status, and offers cancel, comment or book-again actions that depend on
 * that status. onCreate turns the "order" extra into an OrderItem, so every later step reads one
 * type. The status and the three action rows follow from the order's status field, whether its
 * duty day has passed, its commented flag and the "hidden" extra. Cancelling posts to the cancel
 * endpoint and, on code 1, posts MessageEvent(1) and closes the screen. A posted comment hides the
 * comment row through onActivityResult.
 */
package com.melnoza.bjghw.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.Order;
import com.melnoza.bjghw.bean.OtherResult;
import com.melnoza.bjghw.datamodel.OrderItem;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.io.Serializable;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @description 订单详情: the "order" extra is a datamodel.OrderItem, or a bean.Order from the old
 * list; "hidden" = "hidden" marks a locally built order, which gets no actions.
 */
public class OrderDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.rl_order_status)
    RelativeLayout rlOrderStatus;
    @BindView(R.id.patient_name_tv)
    TextView patientNameTv;
    @BindView(R.id.orderIdTv)
    TextView orderIdTv;
    @BindView(R.id.hospitalTv)
    TextView hospitalTv;
    @BindView(R.id.department_tv)
    TextView departmentTv;
    @BindView(R.id.dutydate_tv)
    TextView dutydateTv;
    @BindView(R.id.doctor_tv)
    TextView doctorTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.fee_tv)
    TextView feeTv;
    @BindView(R.id.skill_tv)
    TextView skillTv;
    @BindView(R.id.zhuyiLL2)
    LinearLayout zhuyiLL2;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_aginst)
    TextView tvAginst;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.rl_aginst)
    RelativeLayout rlAginst;
    @BindView(R.id.rl_cancel)
    RelativeLayout rlCancel;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_price_tips)
    TextView tv_price_tips;

    /**
     * Set once in onCreate and passed on to CommentActivity and cancelOrder; it is an OrderItem
     * even when the extra was a bean.Order.
     */
    private OrderItem order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // bind must follow setContentView, because the annotated fields are looked up in the
        // layout that was just set.
        ButterKnife.bind(this);
        initTitleBar(true, "订单详情");
        Serializable extra = getIntent().getSerializableExtra("order");
        // A missing "order" extra leaves order null, and the next setText call then fails.
        order = extra instanceof Order ? fromOrder((Order) extra) : (OrderItem) extra;
        boolean hidden = "hidden".equals(getIntent().getStringExtra("hidden"));
        patientNameTv.setText("就诊人：" + order.getPatient_name());
        orderIdTv.setText("订单号：" + order.getId());
        // A videoreg value of 1 replaces the hospital name with the remote video clinic label.
        hospitalTv.setText("就诊医院：" + (order.getVideoreg() == 1 ? "远程视频门诊" : order.getHospital_name()));
        departmentTv.setText("就诊科室：" + order.getDepartment_name());
        dutydateTv.setText("就诊时间：" + order.getDuty_date() + " " + order.getAmpm());
        doctorTv.setText("医生姓名：" + order.getDoctor_title());
        addressTv.setText(order.getHospital_address());
        feeTv.setText("医事服务费：" + order.getFee());
        skillTv.setText("医生擅长：" + order.getDoctor_skill());
        // Same rule as OrderAdapter2: cancelled first, then past the end of the duty day.
        boolean cancelled = "2".equals(order.getOrder_status());
        // The parsed duty date gets 86,399,000 ms (23:59:59) added, and the order counts as past
        // only once the current time is later than that. If the date parses to midnight, the order
        // stays 待就诊 through the whole duty day and becomes 已完成 from the next day.
        boolean past = Utils.stringToDate(order.getDuty_date()).getTime() + (24 * 60 * 60 - 1) * 1000L < new Date().getTime();
        tvOrderStatus.setText(cancelled ? "已取消" : past ? "已完成" : "待就诊");
        orderIdTv.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // The rows split the states. Cancel shows only while 待就诊, comment only for 已完成 orders
        // whose commented flag is "0", and book again for 已取消 or 已完成; hidden removes all three.
        rlCancel.setVisibility(!hidden && !cancelled && !past ? View.VISIBLE : View.GONE);
        rlComment.setVisibility(!hidden && !cancelled && past && "0".equals(order.getCommented()) ? View.VISIBLE : View.GONE);
        rlAginst.setVisibility(!hidden && (cancelled || past) ? View.VISIBLE : View.GONE);
    }

    /** The old list's bean.Order as the OrderItem that this screen and CommentActivity read. */
    public static OrderItem fromOrder(Order o) {
        OrderItem item = new OrderItem();
        item.setId(o.getOrderId());
        item.setHospital_id(o.getHospitalId());
        item.setHospital_name(o.getHospitalName());
        // offerAddress becomes the address shown on this screen and copied by the address tap.
        item.setHospital_address(o.getOfferAddress());
        item.setDepartment_name(o.getDepartmentName());
        item.setDoctor_title(o.getDoctorTitle());
        item.setDoctor_skill(o.getDoctorSkill());
        // docid, order status and commented are turned into strings with + "", so a status of 2
        // becomes "2" and matches the cancelled check in onCreate.
        item.setDocid(o.getDocid() + "");
        item.setPatient_name(o.getPatientName());
        item.setFee(o.getFee());
        item.setDuty_date(o.getDutyDate());
        item.setAmpm(o.getAmpm());
        item.setOrder_status(o.getOrderStatus() + "");
        item.setCommented(o.getCommented() + "");
        return item;
    }

    @OnClick({R.id.address_tv, R.id.tv_comment, R.id.tv_aginst, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_tv:
                showToast("复制成功");
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The address is copied as plain text; the toast appears before the copy runs.
                cm.setPrimaryClip(ClipData.newPlainText("Label", addressTv.getText()));
                break;
            case R.id.tv_comment:
                Intent comment = new Intent(this, CommentActivity.class);
                comment.putExtra("order", order);
                // Request code 200 is not checked on return, because onActivityResult acts on
                // resultCode alone.
                startActivityForResult(comment, 200);
                break;
            case R.id.tv_aginst:
                Intent doctor = new Intent(this, DoctorDetailActivity.class);
                // The doctor id under "yid" and the hospital and department fields let
                // DoctorDetailActivity open the same doctor.
                doctor.putExtra("yid", order.getDocid());
                doctor.putExtra("hospitalId", order.getHospital_id());
                doctor.putExtra("yyname", order.getHospital_name());
                doctor.putExtra("catname", order.getDepartment_name());
                startActivity(doctor);
                break;
            case R.id.tv_cancel:
                cancelOrder();
                break;
        }
    }

    /** CommentActivity answers 211 once the comment is posted. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 211) {
            rlComment.setVisibility(View.GONE);
        }
    }

    private void cancelOrder() {
        dialog.show();
        // Only the token, hospital id and order id are sent.
        RequestParams params = new RequestParams("https://www.booking-service.example/bjghw.php?op=cancelorder");
        params.addBodyParameter("token", Utils.getToken());
        params.addBodyParameter("hospitalId", order.getHospital_id());
        params.addBodyParameter("orderId", order.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                OtherResult otherResult = JSON.parseObject(result, OtherResult.class);
                // Code 1 reports success, notifies listeners with MessageEvent(1) and closes the
                // screen; any other code shows the server message and keeps the screen open.
                if (otherResult.getCode() == 1) {
                    showToast("取消成功");
                    EventBus.getDefault().post(new MessageEvent(1));
                    BaseApplication.getInstance().finish(OrderDetailActivity.this);
                } else {
                    showToast(otherResult.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                // xUtils runs onFinished after every outcome, so the progress dialog also closes
                // on success.
                dialog.dismiss();
            }
        });
    }
}
