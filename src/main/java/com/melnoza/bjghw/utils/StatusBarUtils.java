package com.melnoza.bjghw.utils;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtils {

    /**
     * Dark status-bar icons for the light title bars (Android 6.0 and later).
     */
    public static void StatusBarLightMode(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }
}
