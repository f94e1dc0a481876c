/*
 * Holds the app id string as one shared constant.
 */
package com.melnoza.bjghw.utils;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";
}
