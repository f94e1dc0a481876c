/*
 * Shows the screen reached after a booking succeeds, and offers two exits: view the order details,
 * or close the whole flow. onCreate reads four intent extras into fields: the visit type, the
 * doctor details, the duty date string and the patient. The order-detail button later combines
 * these fields into an OrderItem. They must be present before that button is tapped, because
 * startAc reads them without null checks.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;
import com.melnoza.bjghw.datamodel.OrderItem;
import com.melnoza.bjghw.datamodel.Patient;
import com.melnoza.bjghw.utils.TitleBar;

public class SuccActivity2 extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    private BigDoctorDetailsInfo info;
    private int type;
    private String dutyDate;
    private Patient patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_succ2);
        ButterKnife.bind(this);
        // The title bar is made transparent, with no divider and a custom back icon, so the
        // layout's own background shows behind it.
        initTitleBar(true, "");
        titleBar.setImmersive(false);
        titleBar.setDividerHeight(0);
        titleBar.setLeftImageResource(R.mipmap.leftbtn);
        titleBar.setBackgroundColor(Color.TRANSPARENT);


        // A missing "type" extra defaults to 0. That value is later copied into the order's
        // videoreg field.
        type = getIntent().getIntExtra("type", 0);
        info = (BigDoctorDetailsInfo) getIntent().getSerializableExtra("doctor");
        dutyDate = getIntent().getStringExtra("dutyDate");
        patient = (Patient) getIntent().getSerializableExtra("patient");
    }


    @OnClick({R.id.rl_cancel, R.id.rl_aginst})
    public void onClick(View view) {
        // Exactly two buttons are bound here: one opens the order detail, the other hands off to
        // BaseApplication.finishAll.
        switch (view.getId()) {
            case R.id.rl_cancel:
                startAc();
                break;
            case R.id.rl_aginst:
                BaseApplication.getInstance().finishAll();
                break;
        }
    }


    private void startAc() {
        // dutyDate is expected to hold a date and a half-day label separated by a space. For
        // example, "D 上午" gives duty date "D" and period "上午".
        String dd[] = dutyDate.split(" ");
        OrderItem orderItem=new OrderItem();
        orderItem.setDuty_date(dd[0]);
        orderItem.setAmpm(dd[1]);
        // The fee is a display string with a yuan sign prefixed, while money keeps the raw cost
        // value.
        orderItem.setFee("¥"+info.getCost());
        orderItem.setMoney(info.getCost());
        orderItem.setHospital_address(info.getHospital_address());
        orderItem.setHospital_name(info.getHospital_name());
        orderItem.setDoctor_title(info.getUsername());
        orderItem.setDoctor_skill(info.getYsadept());
        orderItem.setPatient_id_no(patient.getPatientIdNo());
        orderItem.setPatient_name(patient.getPatientName());
        orderItem.setDepartment_name(info.getCatname());
        orderItem.setVideoreg(type);
        orderItem.setMobile(patient.getPatientMobileNo());

        Intent intent=new Intent(this, OrderDetailActivity.class);
        // The "hidden" extra is set to "hidden" here, whereas the order list screen passes an
        // empty string to the same detail screen.
        intent.putExtra("request",false);
        intent.putExtra("hidden","hidden");
        intent.putExtra("order",orderItem);
        startActivity(intent);
    }
}
