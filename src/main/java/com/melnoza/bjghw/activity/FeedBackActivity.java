/*
 * Sends the user's feedback text together with a contact email. Tapping submit runs postData,
 * which requires both fields to be non-blank. It then shows the progress dialog and sends a GET to
 * the feedback endpoint with the content, the token and an app/version tag. A reply status of 1
 * closes the screen, and the reply's message is shown in every case.
 */
package com.melnoza.bjghw.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.VCodeResult;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.HashMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.edit_suggestion)
    EditText editSuggestion;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.email)
    EditText etemail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initTitleBar(true, "意见反馈");
    }

    @OnClick(R.id.btn_submit)
    public void onClick() {
        postData();
    }

    private void postData() {
        try {
            String content = editSuggestion.getText().toString().trim();
            // Checked after trimming, so input made only of whitespace is rejected.
            if (TextUtils.isEmpty(content)) {
                Utils.showShortText(this, "内容不能为空");
                return;
            }
            String email = etemail.getText().toString().trim();
            if (StringUtils.isEmpty(email)) {
                showToast(getString(R.string.email));
                return;
            }
            // The dialog is shown only after both checks pass. onError, onCancelled and onFinished
            // each dismiss it.
            dialog.show();
            RequestParams requestParams = new RequestParams("https://api.example/bjghw.php?op=feedback");
            // The email is folded into the content text. For example, text x and email y become "x
            // , [ y ]".
            requestParams.addQueryStringParameter("content", content + " , [ " + email + " ]");
            requestParams.addQueryStringParameter("token", com.melnoza.bjghw.utils.Utils.getToken());
            // The tag joins the app name, version code and platform. For example, name N at
            // version code 12 gives "N_version:12-Android".
            requestParams.addQueryStringParameter("tag", getString(R.string.app_name) + "_version:" + AppUtils.getAppVersionCode() + "-Android");

            //验证token
            HashMap<String, String> body = new HashMap<>();
            // The body map repeats the query values so that globalBodyParam receives them together
            // with the request.
            body.put("content", content + " , [ " + email + " ]");
            body.put("token", com.melnoza.bjghw.utils.Utils.getToken());
            body.put("tag", getString(R.string.app_name) + "_version:" + AppUtils.getAppVersionCode() + "-Android");
            globalBodyParam(requestParams, body);
            x.http().get(requestParams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    VCodeResult vCodeResult = JSON.parseObject(result, VCodeResult.class);
                    // Only status 1 finishes the activity, through BaseApplication. The message is
                    // shown whatever the status, so any text the server returns still reaches the
                    // user.
                    if (vCodeResult.getStatus() == 1) {
                        BaseApplication.getInstance().finish(FeedBackActivity.this);
                    }
                    showToast(vCodeResult.getMsg());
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
        } catch (Exception e) {
        }
    }
}
