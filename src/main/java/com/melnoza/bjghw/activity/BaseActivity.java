/*
 * Shared base for the app's screens. onCreate injects views, registers the activity with
 * BaseApplication, fixes portrait orientation, makes the status bar transparent from KitKat on,
 * and builds a progress dialog that subclasses show and onStop dismisses. initTitleBar configures
 * the R.id.title_bar view once the subclass has set its layout. globalBodyParam adds common
 * version, platform and timestamp parameters plus an MD5 key over all signed values. The back key
 * and onDestroy both route the activity through BaseApplication.finish.
 */
package com.melnoza.bjghw.activity;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.StringUtils;
import com.melnoza.bjghw.R;
import com.melnoza.bjghw.app.BaseApplication;
import com.melnoza.bjghw.utils.HashMapSort;
import com.melnoza.bjghw.utils.StatusBarUtils;
import com.melnoza.bjghw.utils.TitleBar;
import com.melnoza.bjghw.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.MD5;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Indeterminate progress dialog. It exists once BaseActivity.onCreate has run, so subclasses
     * must call super.onCreate before showing it.
     */
    public MaterialDialog dialog;
    TitleBar titleBar;
    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = new AMapLocationClientOption();

    /**
     * Protected flag that closeActivityAll sets to true; nothing here resets it.
     */
    protected boolean isBreakRequest = false;

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection and registration happen before super.onCreate, and the dialog is built before
        // it returns. Both are therefore ready when a subclass's onCreate continues after its
        // super call.
        x.view().inject(this);
        BaseApplication.getInstance().addActivity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // API 19–20 only get the translucent-status flag. API 21 and up instead draw the bar
        // background themselves, with a transparent colour, and lay content out under the status
        // bar, which is why the title bar is told to be immersive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //取消状态栏和导航栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        StatusBarUtils.StatusBarLightMode(this);
        dialog = new MaterialDialog.Builder(this)
                .content("数据加载中...")
                .progress(true, 0).build();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps a showing progress dialog from outliving the visible screen.
        dialog.dismiss();
    }

    public void initTitleBar(boolean isBack, String title) {
        // Both branches set true, so the result equals hasKitKat(): true on API 19 and later,
        // false below. This matches the window flags set in onCreate.
        boolean isImmersive = false;

        if (BaseActivity.hasKitKat() && !BaseActivity.hasLollipop()) {
            isImmersive = true;
        } else if (BaseActivity.hasLollipop()) {
            isImmersive = true;
        }
        // Must run after setContentView with a layout that contains R.id.title_bar; otherwise
        // findViewById returns null and the next call throws.
        titleBar = findViewById(R.id.title_bar);
        titleBar.setImmersive(isImmersive);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftVisible(isBack);
        titleBar.setTitle(title);
        titleBar.setTitleSize(18);
        titleBar.setTitleColor(Color.parseColor("#3f3f3f"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#f2f2f2"));
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setTextStyleBold();
    }

    /**
     * Same setup, but the caller chooses immersion. The Boolean arguments are unboxed, so passing
     * null throws. Unlike the other overload, it also starts the statistics service when the
     * stored "init" string is non-empty.
     */
    public void initTitleBar(Boolean isBack, String title, Boolean isImmersive) {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setImmersive(isImmersive);
        titleBar.setBackgroundColor(Color.WHITE);
        titleBar.setLeftImageResource(R.mipmap.back);
        titleBar.setLeftTextColor(Color.WHITE);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftVisible(isBack);
        titleBar.setTitle(title);
        titleBar.setTitleSize(18);
        titleBar.setTitleColor(Color.parseColor("#3f3f3f"));
        titleBar.setSubTitleColor(Color.WHITE);
        titleBar.setDividerColor(Color.parseColor("#f2f2f2"));
        titleBar.setActionTextColor(Color.WHITE);
        titleBar.setTextStyleBold();
        if (!StringUtils.isEmpty(SPStaticUtils.getString("init"))) {
            //集成百度统计
            StatService.start(this);//baidu
        }
    }

    /**
     * Left empty; back handling goes through onKeyDown.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and handed to BaseApplication.finish; every other key falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.getInstance().finish(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeActivityAll() {
        // Set before exit() so the flag is already true while the application closes its
        // activities.
        isBreakRequest = true;
        BaseApplication.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity is passed to BaseApplication.finish again on teardown, so it can reach that
        // method after onKeyDown already did.
        BaseApplication.getInstance().finish(this);
    }

    protected void showToast(String msg) {
        // Messages over 10 characters get the long toast: an 11-character text shows long, a
        // 10-character one short. msg must not be null.
        if (msg.length() > 10) {
            Utils.showLongText(this, msg);
        } else {
            Utils.showShortText(this, msg);
        }
    }

    /**
     * 公用参数添加
     * 添加渠道(platform)、版本号(version)、时间戳(ts)，将所有参数按键排序后拼接成 a=b&c=d 格式，
     * 附加签名字符串后取 md5 作为 key 参数。
     *
     * @param params
     */
    public void globalBodyParam(RequestParams params, Map<String, String> map) {
        String versionCode;
        String ts;
        // Falls back to "Umeng" when no platform is stored or the stored value is empty.
        String platform = SPStaticUtils.getString("platform");
        if (StringUtils.isEmpty(platform)) {
            platform = "Umeng";
        }
        // Seconds, not milliseconds: 1700000123456 ms becomes "1700000123".
        ts = System.currentTimeMillis() / 1000 + "";
        versionCode = AppUtils.getAppVersionCode() + "";
        params.addQueryStringParameter("version", versionCode);
        params.addQueryStringParameter("platform", platform);
        params.addQueryStringParameter("ts", ts);

        // The caller's map is changed in place. These three entries overwrite any same keys, so
        // the signed string holds exactly the values just added to the query.
        map.put("platform", platform);
        map.put("ts", ts);
        map.put("version", versionCode);
        List<Map.Entry<String, String>> list = HashMapSort.sort(map);
        StringBuffer buffer = new StringBuffer();
        // Joins entries in the order HashMapSort.sort returns: entries a=1 and b=2 give "a=1&b=2".
        // The fixed sign suffix is then appended, and the MD5 of the whole string becomes the key
        // parameter.
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                buffer.append(list.get(i).getKey() + "=").append(list.get(i).getValue());
            } else {
                buffer.append("&" + list.get(i).getKey() + "=").append(list.get(i).getValue());
            }
        }

        buffer.append("&sign=YOUR_SIGN_SECRET");
        params.addQueryStringParameter("key", MD5.md5(buffer.toString()));
        Log.e("key", MD5.md5(buffer.toString()));
    }

    /**
     * 检查所有权限是否被授权
     *
     * @param permissions 所有权限
     * @return true 表示所有权限都已经授权
     */
    public boolean checkPermissionAllGranted(String[] permissions) {
        // An empty array returns true. The first permission not granted returns false without
        // checking the rest.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授权, 就直接返回false
                return false;
            }
        }
        return true;
    }
}
