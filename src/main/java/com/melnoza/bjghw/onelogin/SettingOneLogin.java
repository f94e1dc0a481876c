package com.melnoza.bjghw.onelogin;

import android.app.Activity;

/**
 * Stand-in: the one-tap login service is not rebuilt. It reports one-tap login as unavailable and
 * does nothing else, so every caller falls back to SMS login.
 */
public class SettingOneLogin {

    public SettingOneLogin(Activity activity) {
    }

    public void uMLogin() {
    }

    public boolean getIsOneLogin() {
        return false;
    }

    public void setIsOnClick(boolean isOnClick) {
    }

    public void uMLoginLoad() {
    }
}
