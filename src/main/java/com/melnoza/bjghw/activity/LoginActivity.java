/*
 * Sign-in by phone number and SMS code, with an optional one-tap login path. getCode asks the
 * server to send a code and, when that request finishes, starts a countdown that keeps the code
 * button disabled. The login button checks the agreement box, the phone and the code, then calls
 * the login endpoint. On result 1 it stores the token and user id through Utils, sets result code
 * 2, posts a MessageEvent on EventBus and finishes. Views and click handlers are bound by xUtils
 * annotations, and requests reuse the inherited dialog and globalBodyParam.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.UserInfo;
import com.melnoza.bjghw.bean.UserResultData;
import com.melnoza.bjghw.bean.VCodeResult;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.onelogin.SettingOneLogin;
import com.melnoza.bjghw.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @description 登录界面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.agreeCB)
    private CheckBox agreeCB;
    @ViewInject(R.id.phoneET)
    private EditText phoneET;
    @ViewInject(R.id.codeET)
    private EditText codeET;
    @ViewInject(R.id.lly_one_login)
    private LinearLayout lly_one_login;
    @ViewInject(R.id.get_code_tv)
    private TextView get_code_tv;
    /**
     * Created and started (uMLogin) in onCreate; the one-tap button and the visibility check both
     * depend on it.
     */
    private SettingOneLogin settingOneLogin;
    /**
     * Holds the latest countdown so onDestroy can cancel it. Each finished code request replaces
     * it with a new timer.
     */
    private CountDownTimer mTimer;


    /**
     * protocolTv is the only id that reaches the else branch, which opens the user agreement page.
     * The privacy link opens the privacy page in the same WebViewActivity, with a different title
     * and URL.
     */
    @Event({R.id.feedbackTv, R.id.protocolTv, R.id.privacy_tv})
    private void onRuleClick(View view) {
        if (view.getId() == R.id.feedbackTv) {
            Intent intent = new Intent(this, FeedBackActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.privacy_tv) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", "https://www.app-host.example/bjghw/service_android_privacy.html");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", "https://www.app-host.example/bjghw/service_android_user.html");
            startActivity(intent);
        }
    }


    /**
     * @description 获取验证码
     */
    @Event(R.id.get_code_tv)
    private void onCodeClick(View view) {
        getCode();
    }

    /**
     * @description 一键登录
     */
    @Event(R.id.btn_one_login)
    private void onOneLoginClick(View view) {

        // Does nothing unless SettingOneLogin reports one-tap as available. The click flag is set
        // before uMLoginLoad, and this screen is closed through BaseApplication right away,
        // without waiting for a login result.
        if (settingOneLogin.getIsOneLogin()) {
            //处理点击事件
            settingOneLogin.setIsOnClick(true);
            settingOneLogin.uMLoginLoad();
            BaseApplication.getInstance().finish(this);
        }
    }

    /**
     * @description 登录
     */
    @Event(R.id.btn_login)
    private void onLoginClick(View view) {
        // The agreement is checked before any input, so an unticked box stops the login with only
        // a dialog and no request.
        if (!agreeCB.isChecked()) {
            new MaterialDialog.Builder(this)
                    .title("温馨提示")
                    .content("请阅读并同意《用户服务协议》与《隐私条款》")
                    .positiveText("确定")
                    .show();
            return;
        }

        String phone = phoneET.getText().toString().trim();
        String code = codeET.getText().toString().trim();
        // The phone must pass Utils.isMobileNO, while the code is only checked for being non-empty
        // after trimming.
        if (!Utils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showToast("验证码不能为空");
            return;
        }
        // Shown before the request; onFinished, onError and onCancelled all dismiss it.
        dialog.show();
        RequestParams params = new RequestParams("https://www.app-host.example/bjghw.php?op=login");
        params.addQueryStringParameter("mobile", phone);
        params.addQueryStringParameter("code", code);
        HashMap<String,String> map=new HashMap<>();
        map.put("mobile",phone);
        map.put("code",code);
        globalBodyParam(params,map);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserResultData userResult = JSON.parseObject(result, UserResultData.class);
                // Login success is read from the result field, while the code request reads a code
                // field instead.
                if (userResult.getResult() == 1) {
                    showToast("登录成功");
                    UserInfo info = userResult.getObj();
                    // Token and id are saved before the event is posted and the screen finishes.
                    // The id is stored as a string by appending an empty string.
                    Utils.saveToken(info.getToken());
                    Utils.saveString("id", info.getId() + "");
                    // Result code 2 with no data is what a caller that started this screen for a
                    // result receives on success.
                    setResult(2, null);
                    EventBus.getDefault().post(new MessageEvent(1, "登录成功"));
                    BaseApplication.getInstance().finish(LoginActivity.this);
                } else {
                    showToast(userResult.getMsg());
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
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingOneLogin = new SettingOneLogin(this);
        settingOneLogin.uMLogin();
        initTitleBar(true, "");
        // Writes the key "load" with value "confirm" through SPStaticUtils on every creation of
        // this screen.
        SPStaticUtils.put("load", "confirm");
        // The one-tap panel is visible only when both the stored flag equals "onelogin" and
        // SettingOneLogin reports availability; otherwise it stays GONE.
        if ("onelogin".equals(Utils.getIsOneLogin())) {
            if (settingOneLogin.getIsOneLogin()) {
                lly_one_login.setVisibility(View.VISIBLE);
            } else {
                lly_one_login.setVisibility(View.GONE);
            }
        } else {
            lly_one_login.setVisibility(View.GONE);
        }
    }

    /**
     * Requests an SMS code for the entered phone. A single timestamp in whole seconds feeds both
     * copies of the MD5 "extra" value, so they match; for example, 12,345 ms gives 12.
     */
    private void getCode() {
        String phone = phoneET.getText().toString().trim();
        if (!Utils.isMobileNO(phone)) {
            showToast("请输入正确的手机号");
            return;
        }

        dialog.show();
        RequestParams params = new RequestParams("https://www.app-host.example/bjghw.php?op=getcode");
        long timestamp = System.currentTimeMillis() / 1000;
        // extra goes into the body parameters while mobile is a query parameter, although the
        // request is sent with get.
        params.addBodyParameter("extra", MD5.md5(phone + "www.app-host.example" + timestamp));
        params.addQueryStringParameter("mobile", phone);

        HashMap<String,String> map=new HashMap<>();
        map.put("extra",MD5.md5(phone + "www.app-host.example" + timestamp));
        map.put("mobile",phone);
        globalBodyParam(params,map);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(result);
                VCodeResult vCodeResult = JSON.parseObject(result, VCodeResult.class);
                if (vCodeResult.getCode() == 1) {
                    showToast("获取验证码成功！");
                } else {
                    showToast(vCodeResult.getMsg());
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
                dialog.dismiss();
                // The countdown starts in onFinished, so it runs after success, error or cancel
                // alike.
                initResetBtn();
            }
        });
    }

    private void initResetBtn() {
        // With 59999 ms and a 1000 ms step, the label shows integer seconds: the first tick at
        // about 59999 ms left shows 59, then it counts down. onFinish restores the label, the
        // colour and the enabled state.
        mTimer = new CountDownTimer(59999, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                get_code_tv.setText("已发送（" + millisUntilFinished / 1000 + "）");
                get_code_tv.setTextColor(Color.parseColor("#9B9B9B"));
                get_code_tv.setEnabled(false);
            }

            @Override
            public void onFinish() {
                get_code_tv.setText("获取验证码");
                get_code_tv.setTextColor(getResources().getColor(R.color.custom_color));
                get_code_tv.setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null if no code was ever requested. Cancelling stops ticks from updating the
        // label after the screen is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
