/*
 * Settings screen that shows the app version and offers two confirmed actions. Logout clears the
 * saved token. Account deletion sends the user id and token to the server and clears the saved
 * token and id only when the reply's status is 1. After confirmation both paths post
 * MessageEvent(1) and close the screen through BaseApplication.
 */
package com.melnoza.bjghw.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.tv_exit)
    TextView tvExit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);

        initTitleBar(true, "账号设置");

        // Shows the installed app's version name.
        tvVersion.setText("Version " + AppUtils.getAppVersionName());
    }

    @OnClick({R.id.tv_logout, R.id.tv_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logout:
                logout();
                break;
            case R.id.tv_exit:
                exit();
                break;
        }
    }

    /**
     * Sends the user id and token both as query parameters and in the map passed to
     * globalBodyParam. The progress dialog is shown here and closed by onFinished.
     */
    private void request() {
        dialog.show();

        RequestParams params = new RequestParams("https://www.booking-host.example/bjghw.php?op=clear");

        // 全局的body参数
        HashMap<String, String> bodyMap = new HashMap<>();

        params.addQueryStringParameter("userid", Utils.getString("id"));
        params.addQueryStringParameter("token", Utils.getToken());
        bodyMap.put("userid", Utils.getString("id"));
        bodyMap.put("token", Utils.getToken());

        globalBodyParam(params, bodyMap);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject object = JSON.parseObject(result);
                // Only status 1 clears the stored credentials. Whatever the status, the message is
                // shown, the event is posted and the screen closes.
                if (object.getInteger("status") == 1) {
                    Utils.saveToken("");
                    Utils.saveString("id", "");
                }
                showToast(object.getString("msg"));
                EventBus.getDefault().post(new MessageEvent(1));
                BaseApplication.getInstance().finish(SettingActivity.this);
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

    /**
     * After confirmation it clears only the token, leaving the saved id. It asks BaseApplication
     * to finish this screen and then posts MessageEvent(1).
     */
    private void logout() {
        new MaterialDialog.Builder(this).title("提示").content("您是否要退出登录？").negativeText("取消").positiveText("确定")
                .positiveColorRes(R.color.custom_color).negativeColorRes(R.color.text_darkgray).onPositive((dialog, which) -> {
                    Utils.saveToken("");
                    dialog.dismiss();
                    BaseApplication.getInstance().finish(SettingActivity.this);
                    EventBus.getDefault().post(new MessageEvent(1));
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .build().show();
    }

    /**
     * Asks for confirmation before deletion. The positive button starts the request and dismisses
     * the dialog without waiting for the reply.
     */
    private void exit() {
        new MaterialDialog.Builder(this).title("重要提醒").content("注销账号就意味着您在本平台所有的信息都被删除，请您慎重选择！").negativeText("取消").positiveText("确定")
                .positiveColorRes(R.color.custom_color).negativeColorRes(R.color.text_darkgray).onPositive((dialog, which) -> {
                    request();
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                })
                .build().show();
    }
}
