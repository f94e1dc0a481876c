/*
 * Shows the chosen slot's hospital, department, doctor, time and fee, loads the account's
 * patients, lets the user pick one, and posts an "appoint" booking for that slot and patient.
 * onCreate reads the "sourceDetail" and "dutySource" extras, and the submit step later reads its
 * fields from them. onCreate also starts the patient load without a progress dialog. The picked
 * patient is held in a field that submit checks first. A result of 1 posts MessageEvent(1) and
 * closes the screen once the user confirms the result dialog.
 */
package com.melnoza.bjghw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.DutySource;
import com.melnoza.bjghw.bean.DutySourceDetail;
import com.melnoza.bjghw.bean.Patient;
import com.melnoza.bjghw.bean.PatientsResultData;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.Constants;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 北京114预约挂号: books the "sourceDetail" slot for a patient picked from the account's list
 */
@ContentView(R.layout.activity_gh114)
public class Gh114Activity extends BaseActivity {

    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    @ViewInject(R.id.tv_patient)
    private TextView tv_patient;
    private DutySourceDetail sourceDetail;
    private DutySource dutySource;
    /**
     * Filled by requestPatients. It stays empty if that call fails or has not returned yet, and
     * onPatientClick reports both cases as having no patients.
     */
    private List<Patient> patients = new ArrayList<>();
    /**
     * Null until a name is chosen in the picker; onSubmitClick refuses to book while it is null.
     */
    private Patient patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, "预约挂号");
        // sourceDetail is read at once to build the summary text, so launching without this extra
        // fails here; dutySource is read only on submit.
        sourceDetail = (DutySourceDetail) getIntent().getSerializableExtra("sourceDetail");
        dutySource = (DutySource) getIntent().getSerializableExtra("dutySource");
        tv_info.setText("就诊医院：" + getIntent().getStringExtra("hospitalName")
                + "\n就诊科室：" + getIntent().getStringExtra("departmentName")
                + "\n医生姓名：" + sourceDetail.getDoctorName()
                + "\n就诊时间：" + sourceDetail.getDutyDate() + " " + sourceDetail.getWeek() + " " + sourceDetail.getAmpm()
                + "\n医事服务费：¥" + sourceDetail.getFee());
        // The patient request runs once for each creation of the screen.
        requestPatients();
    }

    private void requestPatients() {
        RequestParams params = new RequestParams("https://api.clinic-portal.example/patients");
        params.addBodyParameter("token", Utils.getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PatientsResultData response = JSON.parseObject(result, PatientsResultData.class);
                // A result other than 1 shows the server message and leaves the list empty;
                // network errors and cancellation leave it empty without a message.
                if (response.getResult() == 1) {
                    patients.addAll(response.getObj().getPatients());
                } else {
                    showToast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Event(R.id.tv_patient)
    private void onPatientClick(View view) {
        if (patients.size() < 1) {
            showToast("没有就诊人信息");
            return;
        }
        // Names are added in the order of patients, so the picker's index which points at the same
        // patient in patients.
        List<String> names = new ArrayList<>();
        for (Patient p : patients) {
            names.add(p.getPatientName());
        }
        new MaterialDialog.Builder(this)
                .title("请选择就诊人")
                .items(names)
                .itemsCallback((dialog, v, which, text) -> {
                    patient = patients.get(which);
                    tv_patient.setText(text);
                }).show();
    }

    @Event(R.id.btn_submit)
    private void onSubmitClick(View view) {
        if (patient == null) {
            showToast("请选择就诊人");
            return;
        }
        dialog.show();
        // Hospital and department ids come from dutySource, and every other slot field comes from
        // sourceDetail; the patient id is sent as text through String.valueOf.
        RequestParams params = new RequestParams("https://gh.clinic-portal.example/operate");
        params.addBodyParameter("tag", "appoint");
        params.addBodyParameter("appid", Constants.APPID);
        params.addBodyParameter("token", Utils.getToken());
        params.addBodyParameter("hospitalId", dutySource.getHospitalId());
        params.addBodyParameter("departmentId", dutySource.getDepartmentId());
        params.addBodyParameter("dutyDate", sourceDetail.getDutyDate());
        params.addBodyParameter("dutySourceId", sourceDetail.getDutySourceId());
        params.addBodyParameter("doctorId", sourceDetail.getDoctorId());
        params.addBodyParameter("uniProductKey", sourceDetail.getUniProductKey());
        params.addBodyParameter("patientId", String.valueOf(patient.getPatientId()));
        params.addBodyParameter("patientName", patient.getPatientName());
        params.addBodyParameter("patientIdNo", patient.getPatientIdNo());
        params.addBodyParameter("patientMobile", patient.getPatientMobileNo());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // The server's message is shown in both cases. Only result 1 attaches the close
                // action, so on failure 确定 just closes the dialog and the user can pick again or
                // resubmit.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(Gh114Activity.this)
                        .title("预约结果").content(object.getString("message")).positiveText("确定");
                if (object.getIntValue("result") == 1) {
                    // The event is posted as soon as the booking succeeds, before the user
                    // confirms the dialog.
                    EventBus.getDefault().post(new MessageEvent(1));
                    builder.onPositive((d, which) -> BaseApplication.getInstance().finish(Gh114Activity.this));
                }
                builder.show();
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
                // onFinished runs after every outcome, so the progress dialog shown at submit
                // closes even on success, where onSuccess itself does not dismiss it.
                dialog.dismiss();
            }
        });
    }
}
