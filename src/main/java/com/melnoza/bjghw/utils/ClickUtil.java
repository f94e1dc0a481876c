package com.melnoza.bjghw.utils;

public class ClickUtil {

    private static final long MIN_CLICK_INTERVAL = 1000;
    private static final ClickUtil INSTANCE = new ClickUtil();
    private long lastClickTime;

    public static ClickUtil getInstance() {
        return INSTANCE;
    }

    /**
     * True when this click comes less than a second after the previous one.
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
