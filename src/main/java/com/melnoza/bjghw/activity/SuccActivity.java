/*
 * Booking-success screen. onCreate reads the doctor details, appointment time, patient and type
 * from intent extras and fills the labels. The screen expects the doctor and time extras to be
 * present, because both are used without checks. One button closes every activity through
 * BaseApplication, one opens OrderDetailActivity with an OrderItem built from the same extras, and
 * one copies the hospital address to the clipboard.
 */
package com.melnoza.bjghw.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;
import com.melnoza.bjghw.datamodel.OrderItem;
import com.melnoza.bjghw.datamodel.Patient;
import com.melnoza.bjghw.utils.TitleBar;

public class SuccActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R.id.tv_skill)
    TextView tvSkill;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_duty_date)
    TextView tvDutyDate;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_catname)
    TextView tvCatname;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.tv_copy)
    TextView tvCopy;

    /**
     * Doctor and hospital details passed in the "doctor" extra; the labels and the OrderItem both
     * read from it.
     */
    private BigDoctorDetailsInfo info;
    /**
     * Appointment time, which startAc splits at spaces into a date part and a half-day part.
     */
    private String dutyDate;
    private Patient patient;
    /**
     * Value of the "type" extra, 0 when absent; it is carried into the order as its videoreg
     * field.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succ);
        ButterKnife.bind(this);
        initTitleBar(true, "");
        titleBar.setImmersive(false);
        titleBar.setDividerHeight(0);
        titleBar.setLeftImageResource(R.mipmap.leftbtn);
        titleBar.setBackgroundColor(Color.TRANSPARENT);

        type = getIntent().getIntExtra("type", 0);
        info = (BigDoctorDetailsInfo) getIntent().getSerializableExtra("doctor");
        dutyDate = getIntent().getStringExtra("dutyDate");
        patient = (Patient) getIntent().getSerializableExtra("patient");

        tvDutyDate.setText("就诊时间：" + dutyDate);
        tvCatname.setText("就诊科室：" + info.getCatname());
        tvHospital.setText("就诊医院：" + info.getHospital_name());
        tvDoctorName.setText("医生姓名：" + info.getUsername());
        tvFee.setText("医事服务费：¥" + info.getCost());
        tvSkill.setText("医生擅长：" + info.getYsadept());
        // The address is shown without a label, unlike the other fields.
        addressTv.setText(info.getHospital_address());
    }

    @OnClick({R.id.rl_aginst, R.id.rl_cancel, R.id.tv_copy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_aginst:
                // Finishes all activities tracked by BaseApplication.
                BaseApplication.getInstance().finishAll();
                break;
            case R.id.rl_cancel:
                startAc();
                break;
            case R.id.tv_copy:
                onAddressClick();
                break;
        }
    }

    /**
     * Builds the order from the intent data. dutyDate must contain a space: for "A B", duty_date
     * becomes "A" and ampm becomes "B". With no space, split returns one element and split[1]
     * throws an ArrayIndexOutOfBoundsException.
     */
    private void startAc() {
        String[] split = dutyDate.split(" ");
        OrderItem orderItem = new OrderItem();
        orderItem.setDuty_date(split[0]);
        orderItem.setAmpm(split[1]);
        // The fee is stored as display text with a ¥ prefix, while money keeps the raw cost.
        orderItem.setFee("¥" + info.getCost());
        orderItem.setMoney(info.getCost());
        orderItem.setHospital_address(info.getHospital_address());
        orderItem.setHospital_name(info.getHospital_name());
        orderItem.setDoctor_title(info.getUsername());
        orderItem.setDoctor_skill(info.getYsadept());
        orderItem.setPatient_id_no(patient.getPatientIdNo());
        orderItem.setPatient_name(patient.getPatientName());
        orderItem.setDepartment_name(info.getCatname());
        orderItem.setVideoreg(type);


        Intent intent = new Intent(this, OrderDetailActivity.class);
        // These extras go to OrderDetailActivity together with the order built here.
        intent.putExtra("request", false);
        intent.putExtra("hidden", "hidden");
        intent.putExtra("order", orderItem);
        startActivity(intent);
    }

    private void onAddressClick() {
        // Removes every occurrence of the address label text, then copies the rest as plain text.
        // The toast is shown before the clipboard is set.
        String address = addressTv.getText().toString().replaceAll("医院地址：", "");
        showToast("复制成功");
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", address);
        cmb.setPrimaryClip(clipData);
    }
}
