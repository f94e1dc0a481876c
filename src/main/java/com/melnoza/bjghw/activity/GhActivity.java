/*
 * Drives a booking screen for one doctor: it reads the doctor, hospital, department and mode from
 * the launching intent, fills the header, then loads the user's saved patients and the doctor's
 * bookable slots over HTTP. Both lists arrive asynchronously into fields that the pickers read
 * later, so the patient chooser and the slot picker only work after their requests succeed.
 * Submitting validates the form, sends the order with the same values both as query parameters and
 * in a map for globalBodyParam, and on success notifies reload listeners and opens a success
 * screen. The type field, 1 for video and otherwise in-person, chooses the visible form sections,
 * the slot endpoint, the success screen and the videoreg value.
 */
package com.melnoza.bjghw.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.baidu.mobstat.StatService;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;
import com.melnoza.bjghw.bean.MyOrderResult;
import com.melnoza.bjghw.callback.CallbackManager;
import com.melnoza.bjghw.callback.CallbackType;
import com.melnoza.bjghw.callback.IGlobalCallback;
import com.melnoza.bjghw.datamodel.Patient;
import com.melnoza.bjghw.datamodel.PatientResult;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.onelogin.SettingOneLogin;
import com.melnoza.bjghw.utils.ClickUtil;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GhActivity extends BaseActivity {

    @BindView(R.id.hospitalTv)
    TextView hospitalTv;
    @BindView(R.id.iv_doctor)
    RoundCornerImageView iv_doctor;
    @BindView(R.id.doctor_tv)
    TextView doctor_tv;
    @BindView(R.id.department_tv)
    TextView department_tv;
    @BindView(R.id.skill_tv)
    TextView skill_tv;
    @BindView(R.id.fee_tv)
    TextView fee_tv;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.get_patient_name)
    TextView getPatientName;
    @BindView(R.id.duty_tv)
    TextView duty_tv;
    @BindView(R.id.patient_name_et)
    EditText patient_name_et;
    @BindView(R.id.patient_id_et)
    EditText patient_id_et;
    @BindView(R.id.patient_mobile_et)
    EditText patient_mobile_et;
    @BindView(R.id.btn_action)
    Button btnAction;

    /**
     * Parsed patient list from requestData; null until that response arrives, and read by
     * showPatients and initPatient.
     */
    PatientResult patientsResultData;
    BigDoctorDetailsInfo info;
    /**
     * Patient chosen in the chooser, or rebuilt from the form after a successful order and passed
     * to the success screen.
     */
    private Patient patient;
    /**
     * Bookable slot strings from requestDutyDate or requestVideoDutyData; stays null while the
     * request is pending or when the server status is not 1.
     */
    private List<String> dutyArr;
    private OptionsPickerView pvCustomOptions;
    /**
     * Slot from the intent, later overwritten by the picker with the entry under its selection.
     */
    private String dutyDate;
    private String hospitalName;
    private String departmentName;
    private String cost;

    @BindView(R.id.diseaseET)
    EditText diseaseET;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.doctor_title_tv)
    TextView doctor_title_tv;
    @BindView(R.id.tv_price_tips)
    TextView tvPriceTip;

    @BindView(R.id.ll_dis_view1)
    LinearLayout ll_dis_view1;

    @BindView(R.id.ll_dis_view)
    LinearLayout ll_dis_view;

    @BindView(R.id.diseaseET1)
    EditText diseaseET1;

    @BindView(R.id.rlNo)
    RelativeLayout rlNo;
    @BindView(R.id.patientRL)
    RelativeLayout patientRL;

    @BindView(R.id.codeRL)
    RelativeLayout codeRL;
    @BindView(R.id.typeTv)
    TextView typeTv;
    @BindView(R.id.ll_address)
    LinearLayout ll_address;
    /**
     * The initializer is always replaced in onCreate by the intent extra, which defaults to 0, so
     * a missing extra means the in-person mode.
     */
    private int type = 1;
    private String yid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gh);
        // Everything after setContentView runs inside this try, so an exception such as a missing
        // doctor extra stops the remaining setup at that point and leaves the views as laid out.
        try {
            settingOneLogin = new SettingOneLogin(this);
            settingOneLogin.uMLogin();
            initTitleBar(true, "预约挂号");
            ButterKnife.bind(this);
            // Pan mode moves the window instead of resizing it, so the lower form fields stay
            // visible above the keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            titleBar.setImmersive(false);
            titleBar.setDividerHeight(0);
            info = (BigDoctorDetailsInfo) getIntent().getSerializableExtra("doctor");
            hospitalName = getIntent().getStringExtra("hospitalName");
            departmentName = getIntent().getStringExtra("departmentName");
            // Must be read before the branch below and before the slot request at the end, since
            // both switch on it.
            type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                typeTv.setVisibility(View.VISIBLE);
                ll_address.setVisibility(View.GONE);
                tvPriceTip.setText("医事服务费由医院收取, 本平台不收取任何费用");
                ll_dis_view1.setVisibility(View.VISIBLE);
                ll_dis_view.setVisibility(View.GONE);
            } else {
                ll_address.setVisibility(View.VISIBLE);
                typeTv.setVisibility(View.GONE);
                tvPriceTip.setText("医事服务费均在就诊时由医院直接收取，本平台不收取任何费用。");
                ll_dis_view1.setVisibility(View.GONE);
                ll_dis_view.setVisibility(View.VISIBLE);
            }
            cost = getIntent().getStringExtra("cost");
            yid = getIntent().getStringExtra("yid");
            dutyDate = getIntent().getStringExtra("dutyDate");
            // A slot passed in by the caller is shown directly; otherwise a placeholder is shown,
            // and postGHData compares against both placeholders to detect that no slot was chosen.
            if (dutyDate != null && dutyDate.length() > 0) {
                duty_tv.setText(dutyDate);
            } else {
                if (type == 0) {
                    duty_tv.setText("请选择就诊时间");
                } else {
                    duty_tv.setText("选择时间");
                }
            }
            Glide.with(this).load(info.getPhoto()).into(iv_doctor);
            // initData needs info, which is read above, and the three requests are only started
            // once the views are bound.
            initData();
            requestData();
            if (type == 1) {
                requestVideoDutyData();
            } else {
                requestDutyDate();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Checks run in order and stop at the first failure, each with its own toast: name not empty,
     * ID number accepted by CommonUtils.checkInput, mobile accepted by Utils.isMobileNO, then a
     * slot chosen.
     */
    private void postGHData() {
        String name = patient_name_et.getText().toString().trim();
        String mobileNo = patient_mobile_et.getText().toString().trim();
        String idNo = patient_id_et.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入就诊人姓名");
            return;
        }
        // The disease text defaults to diseaseET1 and is replaced by diseaseET when type is 1.
        String disease = diseaseET1.getText().toString().trim();
        if (!CommonUtils.checkInput(idNo)) {
            showToast("请输入正确的有效证件号");
            return;
        }
        if (type == 1) {
            disease = diseaseET.getText().toString();
        }
        if (!Utils.isMobileNO(mobileNo)) {
            showToast("请输入正确的手机号");
            return;
        }
        // CharSequence.equals against a String is true only when the view holds exactly a
        // placeholder text.
        if (duty_tv.getText().equals("请选择就诊时间") || duty_tv.getText().equals("选择时间")) {
            showToast("请选择就诊时间");
            return;
        }
        dialog.setContent("挂号中...");
        dialog.show();
        // The slot text is split on spaces into a date part and a half-day part; for example "D
        // AM" gives dates[0] "D" and dates[1] "AM", sent as duty_date and ampm.
        String[] dates = duty_tv.getText().toString().split(" ");
        RequestParams param = new RequestParams("https://www.clinic-booking.example/bjghw.php?op=createorder");
        param.addQueryStringParameter("token", Utils.getToken());
        param.addQueryStringParameter("userid", Utils.getString("id"));
        param.addQueryStringParameter("hospitalname", hospitalName);
        param.addQueryStringParameter("docname", info.getUsername());
        param.addQueryStringParameter("docid", info.getUserid());
        param.addQueryStringParameter("duty_date", dates[0]);
        param.addQueryStringParameter("ampm", dates[1]);
        param.addQueryStringParameter("patient_name", name);
        param.addQueryStringParameter("patient_id_no", idNo);
        param.addQueryStringParameter("patient_mobile_no", mobileNo);
        // TextUtils.isEmpty treats null and "" alike, so the department from the intent is used
        // when present and the doctor's own category otherwise.
        param.addQueryStringParameter("catname", !TextUtils.isEmpty(departmentName) ? departmentName : info.getCatname());
        param.addQueryStringParameter("cost", info.getCost() + "");
        param.addQueryStringParameter("hospitalid", info.getHospitalid());
        param.addQueryStringParameter("disease", disease);
        param.addQueryStringParameter("videoreg", type + "");
        // The same fifteen values are collected again in a map and handed to globalBodyParam with
        // the request, so any parameter added above must also be added here to keep the two in
        // step.
        Map<String, String> ps = new HashMap<>();
        ps.put("token", Utils.getToken());
        ps.put("userid", Utils.getString("id"));
        ps.put("hospitalname", hospitalName);
        ps.put("docname", info.getUsername());
        ps.put("docid", info.getUserid());
        ps.put("duty_date", dates[0]);
        ps.put("ampm", dates[1]);
        ps.put("patient_name", name);
        ps.put("patient_id_no", idNo);
        ps.put("patient_mobile_no", mobileNo);
        ps.put("catname", !TextUtils.isEmpty(departmentName) ? departmentName : info.getCatname());
        ps.put("cost", info.getCost() + "");
        ps.put("hospitalid", info.getHospitalid());
        ps.put("disease", disease);
        ps.put("videoreg", type + "");
        globalBodyParam(param, ps);
        x.http().post(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                MyOrderResult orderResult = JSON.parseObject(result, MyOrderResult.class);
                // Status 1 means the order was created; anything else shows the server message and
                // leaves the form as is so the user can retry.
                if (orderResult.getStatus() == 1) {
                    // The RELOAD callback is optional and only run when some screen has registered
                    // one, while the EventBus message goes to every subscriber of MessageEvent.
                    IGlobalCallback callback = CallbackManager.getInstance()
                            .getCallback(CallbackType.RELOAD);
                    EventBus.getDefault().post(new MessageEvent(1));
                    if (callback != null) {
                        callback.executeCallback(null);
                    }
                    Map<String, String> map = new HashMap<>();
                    // The statistics event uses the dutyDate field, which holds the last picker or
                    // intent value rather than the split text sent to the server.
                    map.put("挂号详情", "患者预约的医生：" + info.getUsername() + "  " + dutyDate);
                    StatService.onEvent(getBaseContext(), "A5", "挂号统计", 1, map);
                    Intent intent;
                    // Video bookings pass an empty ID number to the success screen; in-person
                    // bookings pass the entered one.
                    if (type == 1) {
                        intent = new Intent(GhActivity.this, SuccActivity2.class);
                        patient = new Patient();
                        patient.setPatientIdNo("");
                        patient.setPatientName(name);
                        patient.setPatientMobileNo(mobileNo);
                    } else {
                        intent = new Intent(GhActivity.this, SuccActivity.class);
                        patient = new Patient();
                        patient.setPatientIdNo(idNo);
                        patient.setPatientName(name);
                        patient.setPatientMobileNo(mobileNo);
                    }
                    intent.putExtra("doctor", info);
                    intent.putExtra("patient", patient);
                    // Rejoining the two split parts with one space rebuilds the slot in the same
                    // shape as the picker entries.
                    intent.putExtra("dutyDate", dates[0] + " " + dates[1]);
                    intent.putExtra("type", type);
                    startActivity(intent);
                } else {
                    showToast(orderResult.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            // onFinished runs after success, error or cancellation, so the progress dialog is
            // always dismissed; the calls in onError and onCancelled only repeat that.
            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills the static header from the doctor extra; the underline on the address marks it as the
     * text that the copy action takes.
     */
    private void initData() {
        hospitalTv.setText("出诊医院： " + hospitalName);
        doctor_tv.setText(info.getUsername());
        department_tv.setText("就诊科室：" + info.getCatname());
        skill_tv.setText(info.getYsadept());
        fee_tv.setText("¥" + info.getCost());
        doctor_title_tv.setText(info.getYsclinicaltitles());
        addressTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        addressTv.getPaint().setAntiAlias(true);  //抗锯齿
        addressTv.setText(info.getHospital_address());
    }

    /**
     * Takes the first saved patient whose name equals the chosen text, so among duplicate names
     * the earliest entry wins; if no name matches, the patient field keeps its previous value.
     */
    private void initPatient(String name) {
        for (Patient patient : patientsResultData.getData()) {
            if (patient.getPatientName().equals(name)) {
                this.patient = patient;
                break;
            }
        }
        patient_name_et.setText(name);
        patient_id_et.setText(patient.getPatientIdNo());
        patient_mobile_et.setText(patient.getPatientMobileNo());
    }

    private void onAddressClick() {
        // Removes every occurrence of the address label prefix before copying, leaving just the
        // address text on the clipboard.
        String address = addressTv.getText().toString().replaceAll("医院地址：", "");
        showToast("复制成功");
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", address));
    }

    /**
     * One handler is bound by ButterKnife to several views and dispatches on the clicked view's
     * id.
     */
    @OnClick({R.id.tv_copy, R.id.duty_tv, R.id.get_patient_name, R.id.btn_action, R.id.codeRL})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                onAddressClick();
                break;
            case R.id.get_patient_name:
                showPatients();
                break;
            case R.id.duty_tv:
                showDutyDates();
                break;
            case R.id.btn_action:
                // Taps that isFastClick reports as too close to the previous one are dropped, so
                // rapid double taps do not submit two orders.
                if (ClickUtil.getInstance().isFastClick()) {
                    return;
                }
                postGHData();
                break;
            default:
                break;
        }
    }

    /**
     * dutyArr is filled asynchronously, so opening the picker before the slot response arrives, or
     * after a non-1 status, only shows the toast.
     */
    private void showDutyDates() {
        if (dutyArr == null || dutyArr.size() < 1) {
            showToast("该医生好像不出诊噢");
            return;
        }
        initCustomOptionPicker();
    }

    /**
     * 条件选择器初始化
     */
    private void initCustomOptionPicker() {//条件选择器初始化
        //条件选择器
        pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                dutyDate = dutyArr.get(options1);
            }
        })

                .setOptionsSelectChangeListener((options1, options2, options3) -> duty_tv.setText(dutyArr.get(options1)))
                .setLayoutRes(R.layout.duty_date_pickview, v -> {
                    final TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
                    final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    // Both custom buttons only dismiss the picker; the text already shown in
                    // duty_tv is what postGHData reads.
                    tvConfirm.setOnClickListener(v1 -> pvCustomOptions.dismiss());
                    tvCancel.setOnClickListener(v12 -> pvCustomOptions.dismiss());
                })
                .isDialog(false)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptions.setPicker(dutyArr);

        Dialog mDialog = pvCustomOptions.getDialog();
        // The layout and window changes apply only when the picker supplies a dialog; otherwise it
        // is shown with its default layout.
        if (mDialog != null) {
            // The container fills the parent, is anchored to the bottom and has no side margins,
            // so the sheet spans the full width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvCustomOptions.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                //修改底部对话框升起的动画
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示

                // 0.3 dims the screen behind the sheet only lightly.
                dialogWindow.setDimAmount(0.3f);
            }
        }
        pvCustomOptions.show();
        // After showing, the first slot is preselected and written to both dutyDate and duty_tv,
        // so merely opening the picker already chooses slot 0.
        pvCustomOptions.setSelectOptions(0);
        dutyDate = dutyArr.get(0);
        duty_tv.setText(dutyDate);
    }


    private void showPatients() {
        // Returns without feedback when the patient list is not loaded yet or is empty.
        if (patientsResultData == null || patientsResultData.getData().size() <= 0) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (Patient patient : patientsResultData.getData()) {
            names.add(patient.getPatientName());
        }
        if (names.size() < 1) {
            showToast("没有就诊人信息");
            return;
        }
        new MaterialDialog.Builder(this)
                .title("请选择就诊人")
                .items(names)
                .itemsCallback((dialog, view, which, text) -> {
                    initPatient(text.toString());
                }).show();
    }

    //获取就诊人
    private void requestData() {
        // Loads the user's saved patients; the values are sent both as query parameters and in the
        // map for globalBodyParam, as in postGHData.
        RequestParams param = new RequestParams("https://www.clinic-booking.example/bjghw.php?op=patient");
        param.addQueryStringParameter("action", "list");
        param.addQueryStringParameter("userid", Utils.getString("id"));
        param.addQueryStringParameter("token", Utils.getToken());
        Map<String, String> ps = new HashMap<>();
        ps.put("action", "list");
        ps.put("userid", Utils.getString("id"));
        ps.put("token", Utils.getToken());
        globalBodyParam(param, ps);
        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                patientsResultData = JSON.parseObject(result, PatientResult.class);
                // Status 1 keeps the parsed list; the second parse produces an equal object from
                // the same text.
                if (patientsResultData.getStatus() == 1) {
                    patientsResultData = JSON.parseObject(result, PatientResult.class);
                } else if (patientsResultData.getStatus() == -99) {
                    if ("onelogin".equals(Utils.getIsOneLogin())) {
                        if (settingOneLogin.getIsOneLogin()) {
                            settingOneLogin.setIsOnClick(true);
                            settingOneLogin.uMLoginLoad();
                        } else {
                            Intent intent = new Intent(GhActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(GhActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    BaseApplication.getInstance().finish(GhActivity.this);
                } else {
                    showToast(patientsResultData.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // When the error text contains this service-unavailable message the request is
                // sent again by calling this method, with no limit on the number of attempts.
                if (ex.getLocalizedMessage().contains("Service Temporarily Unavailable")) {
                    requestData();
                }
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    //获取视频 出诊时间
    private void requestVideoDutyData() {
        // Video slots come from a separate endpoint; docid is in the URL and also in the map for
        // globalBodyParam.
        String url = "https://www.clinic-booking.example/bjghw.php?op=getdoctimex_video&docid=" + info.getUserid();
        RequestParams param = new RequestParams(url);

        Map<String, String> ps = new HashMap<>();
        ps.put("docid", info.getUserid());
        globalBodyParam(param, ps);

        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // getInteger returns a boxed value, so a response without a status field throws
                // when unboxed to int.
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Replaces dutyArr only on status 1; any other status leaves the previous
                    // value, which starts out null.
                    dutyArr = data.toJavaList(String.class);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    //获取出诊时间
    private void requestDutyDate() {
        // In-person slots use the same response shape as the video endpoint and fill the same
        // dutyArr.
        String url = "https://www.clinic-booking.example/bjghw.php?op=getdoctimex&docid=" + info.getUserid();
        RequestParams param = new RequestParams(url);

        Map<String, String> ps = new HashMap<>();
        ps.put("docid", info.getUserid());
        globalBodyParam(param, ps);

        x.http().get(param, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                int status = jsonObject.getInteger("status");
                if (status == 1) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    dutyArr = data.toJavaList(String.class);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dialog.dismiss();
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Created at the start of onCreate; requestData uses it to restart the one-login flow when the
     * server reports status -99.
     */
    private SettingOneLogin settingOneLogin;

}
