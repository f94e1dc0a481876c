/*
 * Wraps blankj SPStaticUtils so that the login token, the user's id and the hospital and
 * department choices live in one preference store, and adds small helpers for mobile-number
 * checks, toasts, date conversion through TimeUtils and opening the dialer.
 */
package com.melnoza.bjghw.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPStaticUtils;

import java.util.Date;

/**
 * Preferences live in blankj SPStaticUtils' default store, so values put there directly (e.g.
 * "load") are read here too.
 */
public class Utils {

    /**
     * Department and hospital choices of the session; clearStrings keeps the token, "id" and "load".
     */
    private static final String[] SESSION_KEYS = {"departmentId", "departmentName", "hospitalId",
            "hospitalName", "hospital_selected", "hospital_url", "localHospitalId", "selected", "sid"};

    /**
     * An absent token reads as the empty string, which the tests take to mean logged out.
     */
    public static String getToken() {
        return SPStaticUtils.getString("token");
    }

    public static void saveToken(String token) {
        SPStaticUtils.put("token", token);
    }

    public static String getString(String key) {
        return SPStaticUtils.getString(key);
    }

    public static void saveString(String key, String value) {
        SPStaticUtils.put(key, value);
    }

    /**
     * Removes only the keys listed in SESSION_KEYS; removing a key that was never saved leaves the
     * store as it was.
     */
    public static void clearStrings() {
        for (String key : SESSION_KEYS) {
            SPStaticUtils.remove(key);
        }
    }

    public static String getIsOneLogin() {
        return SPStaticUtils.getString("isOneLogin");
    }

    /**
     * Exact match of the whole string as a mobile number, by blankj's RegexUtils rules.
     */
    public static boolean isMobileNO(String mobile) {
        return RegexUtils.isMobileExact(mobile);
    }

    public static void showShortText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static Date stringToDate(String date) {
        return TimeUtils.getChangeStringToDate(date);
    }

    public static String getWeekOfDate(String date) {
        return TimeUtils.getWeek(date);
    }

    public static void callPhone(Activity activity, String phone) {
        // ACTION_DIAL only fills in the dialer and places no call; the number is appended to
        // "tel:" as given, without encoding.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static String channel(Context context) {
        // Reads the "platform" preference, and falls back to "Umeng" when none was saved.
        return SPStaticUtils.getString("platform", "Umeng");
    }
}
