/*
 * Robolectric tests that drive the account screens against the local backend: SMS login with its
 * countdown and input checks, the 个人中心 grid with its login gate, logout and account deletion from
 * settings, feedback, and the about page. Two pieces of state link the helpers. The events list is
 * filled only while a test has registered itself on EventBus, and main is set by personCenter(),
 * which must run before started() or assertGated read intents from it. started() drains main's
 * queue of started intents, so each check sees only the intents from its own tap.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.melnoza.bjghw.activity.FavDoctorListActivity;
import com.melnoza.bjghw.activity.FeedBackActivity;
import com.melnoza.bjghw.activity.JzrActivity;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.MainActivity;
import com.melnoza.bjghw.activity.SettingActivity;
import com.melnoza.bjghw.activity.WebViewActivity;
import com.melnoza.bjghw.entity.MessageEvent;
import com.melnoza.bjghw.fragment.PersonCenterFragment;
import com.melnoza.bjghw.utils.Utils;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, the 个人中心 tab, settings, feedback and the web pages, against the stand-in. */
public class AccountTest extends AppTestBase {

    /**
     * MessageEvents received while this test is registered; the logout test clears it before each
     * sign-out, so index 0 is always that round's event.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        // Runs after every test, whether or not it registered this instance.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Set by personCenter() and read by started(), assertGated and the tests that start screens
     * from the launcher.
     */
    private MainActivity main;

    /** The launcher with the 个人中心 tab chosen by a tap; returns its grid. */
    private RecyclerView personCenter() {
        main = launchMain();
        // The tab layout's first child holds the tab views; the view at index 3 is the 个人中心 tab.
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
        // Runs the fragment work queued by the tab click, so the fragment and its view exist
        // before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Logged out, the 就诊人 tab beside it asks for login as its view is made: let that pass first.
        if (Utils.getToken().isEmpty()) {
            waitUntil("the 就诊人 tab's login", () -> shadowOf(main).peekNextStartedActivity() != null);
            // Drains that login intent, so the next started() call begins with an empty queue.
            started();
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonCenterFragment) {
                // The grid is the RecyclerView inside the fragment's own view.
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached only when no PersonCenterFragment was added by the tab click.
        throw new AssertionError("no 个人中心 tab");
    }

    /**
     * Pops each intent main has started until none is left and returns their class names; a call
     * whose result is ignored just clears the queue.
     */
    private List<String> started() {
        List<String> out = new ArrayList<>();
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            out.add(i.getComponent().getClassName());
        }
        return out;
    }

    /** Taps a 个人中心 entry that needs login: LoginActivity opens, the entry does not. */
    private void assertGated(RecyclerView grid, int row, Class<?> entry) {
        // Drains older intents so only this tap's are judged.
        started();
        clickRow(grid, row);
        List<String> opened = started();
        // The entry counts as gated only if LoginActivity opened and the entry's own screen did
        // not.
        assertTrue(opened.contains(LoginActivity.class.getName()));
        assertFalse(opened.contains(entry.getName()));
    }

    /**
     * Presses the positive button of the most recent dialog, which must be a MaterialDialog or the
     * cast fails.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Sets the text directly, without the click pacing that tap() applies.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void loginCountsDownRefusesBadInputAndTellsOpenScreens() {
        // Registers before the login screen exists, so any event from the failed attempts would
        // also be caught by the emptiness check further down.
        EventBus.getDefault().register(this);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.get_code_tv);
        // With no number typed, the code request is refused before anything is sent.
        tap(getCode);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        // A fresh number makes the backend create a new user.
        String mobile = newMobile();
        type(login, R.id.phoneET, mobile);
        tap(getCode);
        // The button turns disabled once the code request has succeeded and the countdown has
        // begun.
        waitUntil("the code", () -> !getCode.isEnabled());
        assertEquals("获取验证码成功！", ShadowToast.getTextOfLatestToast());
        // The countdown starts at 59; 30 seconds of looper time later it reads 29, and another 30
        // seconds runs it out, restoring the label and enabling the button.
        assertEquals("已发送（59）", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("已发送（29）", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        // The right code, taken from the backend's log, but the agreement box is still unticked.
        type(login, R.id.codeET, smsCode(mobile));
        tap(login.findViewById(R.id.btn_login));
        // Without the agreement the login shows a dialog with the agreement prompt instead of
        // sending the request.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请阅读并同意《用户服务协议》与《隐私条款》"));
        ((CheckBox) login.findViewById(R.id.agreeCB)).setChecked(true);
        // Seven digits fail the mobile check before any request.
        type(login, R.id.phoneET, "1234567");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.phoneET, mobile);
        type(login, R.id.codeET, "");
        tap(login.findViewById(R.id.btn_login));
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        String code = smsCode(mobile);
        // Picks a code sure to differ from the real one: 000000 normally, or 000001 if the real
        // code happens to be 000000.
        type(login, R.id.codeET, code.equals("000000") ? "000001" : "000000");
        tap(login.findViewById(R.id.btn_login));
        // The wrong code reaches the backend, whose refusal arrives as a toast; no token is saved
        // and no event is posted.
        waitUntil("the stand-in's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", Utils.getToken());
        assertTrue(events.isEmpty());

        type(login, R.id.codeET, code);
        tap(login.findViewById(R.id.btn_login));
        // The login screen finishes itself once the backend accepts the code.
        waitUntil("login", login::isFinishing);
        assertFalse(Utils.getToken().isEmpty());
        // The user's id is saved as digits beside the token.
        assertTrue(Utils.getString("id").matches("\\d+"));
        // Exactly one event, of type 1, is posted for a successful login.
        assertEquals(1, events.size());
        assertEquals(1, events.get(0).getType());
    }

    @Test
    public void personCenterOpensItsFiveEntriesAndRulePagesForAUser() {
        // Logs in first, so no entry in the grid is gated.
        login();
        RecyclerView grid = personCenter();
        // The grid's shown texts in layout order: exactly five entries.
        assertEquals(List.of("我的就诊人", "意见反馈", "关于我们", "收藏医生", "账号管理"), texts(grid));
        // Index-matched to the entries above: row i must open opens[i].
        Class<?>[] opens = {JzrActivity.class, FeedBackActivity.class, WebViewActivity.class, FavDoctorListActivity.class, SettingActivity.class};
        for (int i = 0; i < opens.length; i++) {
            started();
            clickRow(grid, i);
            // Each row starts exactly one screen, and it is the expected one.
            assertEquals(List.of(opens[i].getName()), started());
        }
        // The fragment's root view holds the privacy and agreement links below the grid.
        View page = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonCenterFragment).findFirst().get().getView();
        tap(page.findViewById(R.id.privacy_tv));
        // Popping the privacy intent here leaves the agreement's intent as the next one read.
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        tap(page.findViewById(R.id.user_agreement_tv));
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
    }

    /**
     * Runs logged out; rows 1 and 2 are left out here, since the feedback and web tests open them
     * without logging in.
     */
    @Test
    public void personCenterSendsALoggedOutUserToLogin() {
        RecyclerView grid = personCenter();
        assertGated(grid, 0, JzrActivity.class);
        assertGated(grid, 3, FavDoctorListActivity.class);
        assertGated(grid, 4, SettingActivity.class);
    }

    @Test
    public void webViewShowsThePageUnderItsTitleWithBack() throws Exception {
        // Row 2 is 关于我们, which opens without a login.
        clickRow(personCenter(), 2);
        WebViewActivity web = startNext(main, WebViewActivity.class);
        assertTrue(texts(web.findViewById(R.id.title_bar)).contains("关于我们"));
        // Robolectric's WebView shadow records the URL it was asked to load rather than fetching
        // it.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("http://www.booking.example/api.php?op=about", url);
        // Fetches that same URL to check that the backend serves a page containing the title.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("关于我们"));
        }
        ((ViewGroup) web.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void logoutAndAccountDeletionBringTheLoginGateBack() {
        // Registered once, for both rounds of the loop.
        EventBus.getDefault().register(this);
        // The same flow for the logout button and then for the account-deletion button.
        for (int button : new int[] {R.id.tv_logout, R.id.tv_exit}) {
            // Each round logs in a new user and opens a new launcher.
            login();
            RecyclerView grid = personCenter();
            clickRow(grid, 4);
            SettingActivity settings = startNext(main, SettingActivity.class);
            // Clears the first round's events, including the login events, so index 0 is this
            // round's sign-out.
            events.clear();
            tap(settings.findViewById(button));
            // The button shows a confirmation dialog; nothing happens until its positive button is
            // pressed.
            confirm();
            waitUntil("signing out", settings::isFinishing);
            assertEquals("", Utils.getToken());
            // Signing out posts a type 1 event, like logging in.
            assertEquals(1, events.get(0).getType());
            // The same grid now sends 账号管理 to the login screen again.
            assertGated(grid, 4, SettingActivity.class);
            // Only account deletion shows 账号已注销 and also clears the saved "id".
            if (button == R.id.tv_exit) {
                assertEquals("账号已注销", ShadowToast.getTextOfLatestToast());
                assertEquals("", Utils.getString("id"));
            }
        }
    }

    @Test
    public void feedbackNeedsTextAndEmailThenSendsAndCloses() {
        // Runs logged out: feedback is not behind the login gate.
        clickRow(personCenter(), 1);
        FeedBackActivity feedback = startNext(main, FeedBackActivity.class);
        View submit = feedback.findViewById(R.id.btn_submit);
        // The empty form is refused for its content first; then, with content typed, for the
        // missing email, whose toast is the R.string.email text.
        tap(submit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edit_suggestion, "预约后收不到短信");
        tap(submit);
        assertEquals(feedback.getString(R.string.email), ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.email, "a@b.cn");
        tap(submit);
        // The screen finishes once the backend accepts the feedback.
        waitUntil("feedback sent", feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }
}
