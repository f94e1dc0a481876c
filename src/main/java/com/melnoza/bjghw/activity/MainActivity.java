/*
 * Hosts the app's four main screens in a ViewPager driven by a bottom tab bar. On creation it
 * starts a version check and, when the stored "load" string is empty, shows a terms dialog.
 * initViews builds the tab entries and fragments from index-aligned arrays, and two listeners keep
 * the tab bar, pager and top title in step whichever one the user moves. A back press exits only
 * if it comes within two seconds of the previous one, and activity results are forwarded to the
 * UMeng share SDK.
 */
package com.melnoza.bjghw.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.azhon.appupdate.manager.DownloadManager;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.adapter.MyPagerAdapter;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.bean.Version;
import com.melnoza.bjghw.callback.CallbackManager;
import com.melnoza.bjghw.entity.TabEntity;
import com.melnoza.bjghw.fragment.HomeFragmentV2;
import com.melnoza.bjghw.fragment.OrdersFragment;
import com.melnoza.bjghw.fragment.PatientFragment;
import com.melnoza.bjghw.fragment.PersonCenterFragment;
import com.melnoza.bjghw.httputils.CallBackUtil;
import com.melnoza.bjghw.httputils.OkHttpUtil;
import com.melnoza.bjghw.utils.CommonUtils;
import com.melnoza.bjghw.utils.ProtocolDialog;
import com.melnoza.bjghw.utils.Utils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.kcode.lib.UpdateWrapper;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashSet;

import okhttp3.Call;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Hidden on every tab tap in initViews; nothing here makes it visible again.
     */
    private ImageView iconIV;
    private TextView titleTV; //顶部标题

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always fall outside the two-second window.
     */
    private long firstTime = 0;
    /**
     * Injected by xUtils from tab_layout. initViews dereferences it, so the injection must already
     * be done when onCreate calls initViews.
     */
    @ViewInject(R.id.tab_layout)
    private CommonTabLayout mTabLayout;
    private Context mContext = this;

    /**
     * Pager pages in tab order: page i must match mTitles[i], mTopTitles[i] and both icon arrays
     * at i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * Tab labels. Their count drives the loop in initViews, so each icon array needs at least this
     * many entries.
     */
    private String[] mTitles = {"挂号预约", "挂号记录", "就诊人", "个人中心"};

    /**
     * Header text per page index. Entry 0 differs from the first tab label, so the header and that
     * tab show different strings.
     */
    private String[] mTopTitles = {"北京挂号网", "挂号记录", "就诊人", "个人中心"};

    /**
     * Drawable ids by tab index, paired with mIconSelectIds by the same position.
     */
    private int[] mIconUnselectIds = {
            R.drawable.chaxun_normal,
            R.drawable.jilu_normal,
            R.drawable.jiuzhen_normal,
            R.drawable.me_normal};
    private int[] mIconSelectIds = {
            R.drawable.chaxun_pressed,
            R.drawable.jilu_pressed,
            R.drawable.jiuzhen_pressed,
            R.drawable.me_pressed};
    private ViewPager mViewPager;
    /**
     * Filled once in initViews and handed to the tab layout there.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from view setup, the update request or dialog building is only printed, so
        // the activity stays open with whatever was built before the failure.
        try {
            initViews();
            updateChecking();
            // TextUtils.isEmpty treats null as empty, so a missing "load" value shows the terms
            // dialog, and any non-empty value skips it.
            if (TextUtils.isEmpty(Utils.getString("load"))){
                // Both keys are registered before the dialog appears. "confirm" does nothing and
                // leaves the user here, and "cancel" calls closeActivityAll.
                CallbackManager.getInstance().addCallback("confirm", args -> { });
                CallbackManager.getInstance().addCallback("cancel", args -> closeActivityAll());
                // beginDialog runs before the title and content are set on the dialog.
                ProtocolDialog protocolDialog = ProtocolDialog.create(this);
                protocolDialog.beginDialog();
                protocolDialog.setTitle("服务条款");
                protocolDialog.setContent(
                                "<p>欢迎使用我们的挂号平台，我们非常重视您的个人信息和隐私保护。在为您服务之前，请仔细阅读" +
                                        "<a href=\"http://www.clinic.example/service_android_user.html\" ><span style=\"color:#6d8eff;\">《用户协议》</span></a>" +
                                        "与" +
                                        "<a href=\"http://www.clinic.example/service_android_privacy.html\" ><span style=\"color:#6d8eff;\">《隐私政策》</span></a>," +
                                        "我们将严格按照经您同意的各项条款使用您的个人信息，以便为您提供更好的服务。" +
                                        "<br/><br/>如果您同意此政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。" +
                                        "<br><br>在使用APP过程中，可能会向您申请以下权限，权限仅在您使用对应业务功能时弹窗明示您启动，均不会默认或强制开启进行信息收集：" +
                                        "<br><br>【电话权限】" +
                                        "\n以便能正常使用电话联系客服等服务，同时需要使用设备唯一标识信息，为您更好的提供医疗信息推送" +
                                        "<br>【位置权限】<br>根据您的位置信息，为您推荐附近的医院、医生等。" +
                                        "<br>【存储权限】<br>用于为您提供挂号服务并存储日志，写入信息等功能。<br>"
                        );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //检查第三方更新
    private void checkUpdate() {
        String api = "https://gh114.clinic.example/checkVersion";
        // For example this yields "<api>?package=<app package>&channel=<channel>", with both
        // values read at runtime.
        String url = String.format("%s?package=%s&channel=%s", api, CommonUtils.getAppPackage(getApplicationContext()), Utils.channel(getApplicationContext()));
        // Toasts are turned off, so the update check gives no toast feedback.
        UpdateWrapper wrapper = new UpdateWrapper.Builder(this)
                .setNotificationIcon(R.drawable.logo)
                .setUrl(url)
                .setIsShowToast(false)
                .build();
        wrapper.start();
    }

    private void updateChecking() {
        // The package name is fixed in the query, unlike checkUpdate, which reads it at runtime.
        String url = "https://gh114.clinic.example/checkV?package=com.melnoza.bjghw";
        OkHttpUtil.okHttpGet(url, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                Version version = JSON.parseObject(response, Version.class);
                if (version != null) {
                    String newVersion = version.getNewVersion();
                    String curVersion = CommonUtils.getAppVersion(MainActivity.this);
                    // A plain string inequality, not a version ordering. A server value of "2.0.9"
                    // against an installed "2.1.0" still prompts, and only identical strings
                    // suppress the dialog.
                    if (!newVersion.equals(curVersion)) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("更新提示")
                                .setCancelable(!version.getConstraint())
                                .setMessage(version.getUpdateLog())
                                .setPositiveButton("确定", (dialog, which) ->
                                {
                                    DownloadManager manager = DownloadManager.getInstance(MainActivity.this);
                                    // Downloads the APK from the server-supplied URL under the
                                    // fixed file name bjyuyue.apk.
                                    manager.setApkName("bjyuyue.apk")
                                            .setApkUrl(version.getApkFileUrl())
                                            .setSmallIcon(R.mipmap.logos)
                                            .download();
                                })
                                .create()
                                .show();
                    }
                }
            }
        });
    }

    /**
     * 更新token
     */
    private void updateToken() {
        String token = Utils.getToken();
        // With no stored token, neither the push tag nor the server update is sent.
        if (!TextUtils.isEmpty(token)) {
            HashSet<String> set = new HashSet<>();
            set.add(token);
            // The set holds only the token, so it is the sole tag sent. 199 is the sequence number
            // JPush echoes back to identify this call's result.
            JPushInterface.setTags(this, 199, set);

            // The same token is also posted to the server as a form body parameter.
            RequestParams params = new RequestParams("https://gh114.clinic.example/updateToken");
            params.addBodyParameter("token", Utils.getToken());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(result);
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
                    // xUtils calls onFinished after success as well as after error or cancel, so
                    // the dialog is dismissed on every outcome.
                    dialog.dismiss();
                }
            });
        }
    }

    private void initViews() {
        iconIV = findViewById(R.id.icon_iv);
        titleTV = findViewById(R.id.titleTV);
        // Builds one TabEntity per label, pairing the selected and unselected icons of that index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        // Adding fragments in this order is what ties each tab index to its page.
        mFragments.add(HomeFragmentV2.newInstance());
        mFragments.add(OrdersFragment.newInstance());
        mFragments.add(PatientFragment.newInstance());
        mFragments.add(PersonCenterFragment.newInstance());

        mTabLayout.setTabData(mTabEntities);

        mViewPager = findViewById(R.id.main_fl);
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), mFragments));
        // Tap path: set the header, move the pager, then hide the icon.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                titleTV.setText(mTopTitles[position]);
                // Changing the page also fires onPageSelected below, which sets the same tab and
                // title again.
                mViewPager.setCurrentItem(position);
                iconIV.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //页面切换
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swipe path: syncs the tab and header but leaves iconIV as it is.
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                titleTV.setText(mTopTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            // For example, presses at 10000 ms and 11500 ms differ by 1500, which is not over
            // 2000, so the second press exits. Presses 2500 ms apart just show the toast again.
            if (secondTime - firstTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {                    //完全退出
                // Clears stored strings before asking the application to finish.
                Utils.clearStrings();
                BaseApplication.getInstance().finish(this);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the UMeng SDK receive results from share or login screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
