/*
 * Collects a new patient's name, ID number and mobile number, checks them on the device, and sends
 * them to the patient endpoint as an "add" request. The checks run in a fixed order and stop at
 * the first bad field with a toast, so no request goes out unless all three pass. On server status
 * 1 it posts a MessageEvent and closes itself. Status -99 opens LoginActivity and leaves this
 * screen open beneath it. The progress dialog shown before the request is dismissed from the
 * xUtils callbacks, whichever way the call ends.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.datamodel.PatientResult;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 添加就诊人
 */
@ContentView(R.layout.activity_add_patient)
public class AddPatientActivity extends BaseActivity {

    @ViewInject(R.id.patient_name_et)
    private EditText patient_name_et;
    @ViewInject(R.id.patient_id_et)
    private EditText patient_id_et;
    @ViewInject(R.id.patient_mobile_et)
    private EditText patient_mobile_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(true, "添加就诊人");
    }

    @Event(R.id.btn_save)
    private void onSaveClick(View view) {
        // Trimming means a name of only spaces counts as empty for the first check, and every
        // value is sent without surrounding spaces.
        String name = patient_name_et.getText().toString().trim();
        String idNo = patient_id_et.getText().toString().trim();
        String mobileNo = patient_mobile_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入就诊人姓名");
            return;
        }
        if (!CommonUtils.checkInput(idNo)) {
            showToast("请输入正确的有效证件号");
            return;
        }
        if (!Utils.isMobileNO(mobileNo)) {
            showToast("请输入正确的手机号");
            return;
        }
        dialog.show();
        RequestParams params = new RequestParams("https://www.app-host.example/bjghw.php?op=patient");
        params.addQueryStringParameter("action", "add");
        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("token", Utils.getToken());
        params.addQueryStringParameter("patient_name", name);
        params.addQueryStringParameter("patient_id_no", idNo);
        params.addQueryStringParameter("patient_mobile_no", mobileNo);
        // The map carries the same six keys and values as the query string, and globalBodyParam
        // receives both. A field added or renamed in one must be changed in the other too.
        HashMap<String, String> map = new HashMap<>();
        map.put("action", "add");
        map.put("userid", Utils.getString("id"));
        map.put("token", Utils.getToken());
        map.put("patient_name", name);
        map.put("patient_id_no", idNo);
        map.put("patient_mobile_no", mobileNo);
        globalBodyParam(params, map);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PatientResult patientResult = JSON.parseObject(result, PatientResult.class);
                if (patientResult.getStatus() == 1) {
                    showToast(patientResult.getMsg());
                    // Any type but 1 makes the 就诊人 tab reload; JzrActivity reloads in onStart.
                    EventBus.getDefault().post(new MessageEvent(2, patientResult.getMsg()));
                    // Only status 1 closes the screen; any other status leaves the typed values in
                    // place for another try.
                    BaseApplication.getInstance().finish(AddPatientActivity.this);
                } else if (patientResult.getStatus() == -99) {
                    // The add screen is not finished here, so after logging in the user comes back
                    // to the filled form.
                    startActivity(new Intent(AddPatientActivity.this, LoginActivity.class));
                } else {
                    showToast(patientResult.getMsg());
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
                // xUtils calls onFinished after onSuccess, onError or onCancelled, so this dismiss
                // also covers the success path; the dismisses in onError and onCancelled repeat
                // it.
                dialog.dismiss();
            }
        });
    }
}
