/*
 * Small static helpers for the package name and version name, plus two input checks that delegate
 * to blankj RegexUtils.
 */
package com.melnoza.bjghw.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.RegexUtils;

public class CommonUtils {

    public static String getAppPackage(Context context) {
        return context.getPackageName();
    }

    public static String getAppVersion(Context context) {
        // The version name is looked up by this context's package name through AppUtils.
        return AppUtils.getAppVersionName(context.getPackageName());
    }

    /**
     * Null becomes "", and non-breaking-space entities become spaces.
     */
    public static String replaceString(String str) {
        // trim also strips leading and trailing whitespace. For example, "&nbsp;Li&nbsp;" becomes
        // " Li " and then "Li".
        return str == null ? "" : str.replace("&nbsp;", " ").trim();
    }

    /**
     * 18-digit resident ID number: region, birth date and check digit.
     */
    public static boolean checkInput(String idNo) {
        return RegexUtils.isIDCard18Exact(idNo);
    }

    /**
     * Exact match against RegexUtils' mainland mobile-number pattern.
     */
    public static boolean isMobileNumber(String number) {
        return RegexUtils.isMobileExact(number);
    }
}
