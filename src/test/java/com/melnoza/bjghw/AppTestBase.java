package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.MainActivity;
import com.melnoza.bjghw.utils.Utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Helpers for tests that run the app against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** blankj keeps its preferences object across Robolectric's fresh applications: start each test empty. */
    @Before
    public void clearPreferences() {
        SPStaticUtils.clear();
    }

    /** EventBus's default bus outlives the test too: start each with a new one, so earlier tests' screens get no events. */
    @Before
    public void newEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** AMap keeps the location privacy consent in static state too: start each test as a fresh install, not yet agreed. */
    @Before
    public void noLocationConsent() {
        com.amap.api.location.AMapLocationClient.updatePrivacyShow(org.robolectric.RuntimeEnvironment.getApplication(), false, false);
        com.amap.api.location.AMapLocationClient.updatePrivacyAgree(org.robolectric.RuntimeEnvironment.getApplication(), false);
    }

    /** A path or op that a test made fail (standIn("down?route=...")) answers again in the next test. */
    @After
    public void backendUp() {
        standIn("down");
    }

    /** ButterKnife takes clicks again only once the main looper has run: run it before the next test's looper is reset. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while requests to the stand-in complete. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The lines the stand-in has logged so far: its requests and the SMS codes it would have sent. */
    public static List<String> stubLog() {
        try {
            return Files.readAllLines(Paths.get(System.getProperty("stub.log")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last SMS code the stand-in logged for this mobile number, or null. */
    public static String smsCode(String mobile) {
        String code = null;
        for (String line : stubLog()) {
            if (line.startsWith("SMS " + mobile + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Sets the stand-in's configuration, as its operator would (GET /stand-in/...). */
    public static void standIn(String setting) {
        try {
            new URL("http://127.0.0.1/stand-in/" + setting).openStream().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A mobile number that no earlier test has used, so the stand-in makes a new user for it. */
    public static String newMobile() {
        return String.format("139%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Logs a new user in as a user does: LoginActivity, 获取验证码, the code from the stand-in's log, 登录. */
    public static String login() {
        return login(newMobile());
    }

    /** Logs this mobile number's user in, with a code newer than any the stand-in logged for it before. */
    public static String login(String mobile) {
        String earlier = smsCode(mobile);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneET)).setText(mobile);
        tap(login.findViewById(R.id.get_code_tv));
        waitUntil("the SMS code", () -> smsCode(mobile) != null && !smsCode(mobile).equals(earlier));
        ((EditText) login.findViewById(R.id.codeET)).setText(smsCode(mobile));
        ((CheckBox) login.findViewById(R.id.agreeCB)).setChecked(true);
        tap(login.findViewById(R.id.btn_login));
        waitUntil("login", () -> !Utils.getToken().isEmpty());
        return mobile;
    }

    /** Lets time pass after the last click: xUtils drops an @Event click within 300 ms of the one before, in this test or the last. */
    public static void afterLastClick() {
        long later = System.currentTimeMillis() + 350;
        waitUntil("a moment", () -> System.currentTimeMillis() > later);
    }

    /** Taps like a user: after the last click, and with the looper run after it, as ButterKnife needs before the next. */
    public static void tap(View view) {
        afterLastClick();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher, with the terms already agreed to. */
    public static MainActivity launchMain() {
        return launchController().get();
    }

    public static ActivityController<MainActivity> launchController() {
        SPStaticUtils.put("load", "confirm");
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Types a patient's name, ID number and mobile into a form with the patient fields (AddPatientActivity, GhActivity). */
    public static void fill(Activity form, String name, String id, String mobile) {
        ((EditText) form.findViewById(R.id.patient_name_et)).setText(name);
        ((EditText) form.findViewById(R.id.patient_id_et)).setText(id);
        ((EditText) form.findViewById(R.id.patient_mobile_et)).setText(mobile);
    }

    /** A finger dragged down the refresh layout. */
    public static void pull(View layout) {
        float x = layout.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 800; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, x, 800, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked to start last, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the row at this adapter position, once the list has laid it out. */
    public static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Texts of the shown TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
