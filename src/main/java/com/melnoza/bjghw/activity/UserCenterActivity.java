/*
 * Implements the personal-centre menu: three rows open the bookings, visit-person and feedback
 * screens, and a button logs out. Logout shows the shared dialog and posts the stored token to the
 * logout endpoint. On any parsed response the local token is cleared and this activity is finished
 * through BaseApplication. On a network error or cancellation, only the dialog is dismissed, so
 * the token stays stored and the screen stays open.
 */
package com.melnoza.bjghw.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.LoginResult;
import com.melnoza.bjghw.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

@ContentView(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title is set after super.onCreate, where the xUtils @ContentView layout is applied.
        initTitleBar(true, "个人中心");
    }


    /**
     * 我的预约
     */
    @Event(R.id.rl_yy)
    private void onYyRlClick(View v) {
        startActivity(new Intent(this, YuyueActivity.class));
    }

    @Event(R.id.rl_jzr)
    private void onJzrRLClick(View v) {
        startActivity(new Intent(this, JzrActivity.class));
    }


    @Event(R.id.rl_feedback)
    private void onFeedbackClick(View v) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }



    /**
     * 退出登录
     */
    @Event(R.id.btn_logout)
    private void onLogoutClick(View v) {
        dialog.show();
        RequestParams params = new RequestParams("https://api.clinic-portal.example/logout");
        params.addBodyParameter("token", Utils.getToken());

        // onFinished also dismisses the dialog, so it closes on every outcome, including success.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LoginResult loginResult = JSON.parseObject(result, LoginResult.class);
                // Status 1 means the server accepted the logout. Any other status shows the
                // server's message. Either way, the token is emptied again just below and the
                // screen closes.
                if (loginResult.getStatus() == 1) {
                    Utils.saveToken("");
                } else {
                    showToast(loginResult.getMsg());
                }
                Utils.saveToken("");
                BaseApplication.getInstance().finish(UserCenterActivity.this);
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

}
