/*
 * Tests for the patient list in MainActivity's third tab, JzrActivity and AddPatientActivity. Each
 * test logs in as needed, adds patients through the form using the valid ID and a fresh mobile
 * number, and waits for every list to reload. The helpers open tabs by clicking the tab strip,
 * count rows without the add-patient footer, count /patients requests in the request log, and
 * simulate a long press with timed touch events.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.melnoza.bjghw.activity.AddPatientActivity;
import com.melnoza.bjghw.activity.GhActivity;
import com.melnoza.bjghw.activity.JzrActivity;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.MainActivity;
import com.melnoza.bjghw.bean.BigDoctorDetailsInfo;
import com.melnoza.bjghw.fragment.PersonCenterFragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 就诊人: the patient tab, JzrActivity (我的就诊人) and AddPatientActivity against the stand-in. */
public class PatientsTest extends AppTestBase {

    /**
     * The form accepts this ID. The same number ending in 1234 is rejected at the check below.
     */
    private static final String ID = "110101199001011237";

    /** Logged out, the tab sends the user to LoginActivity; its footer adds a patient; a login elsewhere shows that user's list. */
    @Test
    public void patientTabFollowsTheLoggedInUser() {
        MainActivity main = launchMain();
        // Tab index 2 is the patient tab. Logged out, it starts LoginActivity.
        ListView list = openTab(main, 2);
        waitUntil("the login screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        login();
        String mobile = addFromFooter(main, list, "王五");
        // The first row shows the name, then "男", two spaces and an age, then the ID and the
        // mobile with their labels.
        List<String> row = texts(list.getChildAt(0));
        assertTrue(row.toString(), row.containsAll(List.of("王五", "有效证件号 " + ID, "手机号 " + mobile)));
        assertTrue(row.toString(), row.get(1).matches("男  \\d+岁"));

        // A second login is a different user, so the tab must reload to an empty list.
        afterLastClick();
        login();
        waitUntil("the new user's empty list", () -> patients(list) == 0);
    }

    /** A load that fails ends its spinner, so a pull once the server is back loads the list again. */
    @Test
    public void failedLoadEndsItsSpinnerForAPull() {
        standIn("down?route=/patients");
        login();
        // The earlier count is recorded so that only the load made by this screen is noticed.
        long asked = loads();
        MainActivity main = launchMain();
        openTab(main, 2);
        BGARefreshLayout refresh = main.findViewById(R.id.listview_refresh);
        // The wait needs both a new request and an idle refresh, because an ended pull is what
        // allows a later pull.
        waitUntil("the failed load to end", () -> loads() > asked && refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        standIn("down");
        long before = loads();
        pull(refresh);
        waitUntil("the load after the pull", () -> loads() > before);
    }

    /** A long press on a row asks, then deletes it and reloads. */
    @Test
    public void longPressDeletesAPatient() {
        login();
        MainActivity main = launchMain();
        ListView list = openTab(main, 2);
        addFromFooter(main, list, "王五");

        // The dialog's content text and positive button confirm the delete. The list must then
        // reload without the row.
        longPress(list, list.getChildAt(0));
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否要删除该就诊人？", ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the list without the patient", () -> patients(list) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** 我的就诊人: the form's own checks, then the new patient in JzrActivity, in the tab and in GhActivity's picker; 删除 removes it. */
    @Test
    public void addedPatientShowsEverywhereAndDeletesFromJzr() {
        login();
        MainActivity main = launchMain();
        ListView tab = openTab(main, 2);
        // A count of 1 is only the footer, so the tab starts empty.
        waitUntil("the tab's list", () -> tab.getCount() == 1);
        openTab(main, 3);
        // Row 0 of the person center's list starts JzrActivity, which is built from that started
        // intent.
        PersonCenterFragment center = fragment(main, PersonCenterFragment.class);
        clickRow(center.getView().findViewById(R.id.recyclerView), 0);
        ActivityController<JzrActivity> jzrController = Robolectric.buildActivity(JzrActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        JzrActivity jzr = jzrController.get();
        RecyclerView rows = jzr.findViewById(R.id.recyclerView);

        jzr.findViewById(R.id.tvAddPatient).performClick();
        AddPatientActivity add = startNext(jzr, AddPatientActivity.class);
        // JzrActivity is paused and stopped while the form covers it. The restart and resume at
        // 740 bring it back and reload it.
        jzrController.pause().stop();
        String mobile = newMobile();
        // Each entry holds a name, an ID, a mobile number and the toast expected for that mistake:
        // a missing name, a wrong ID, then a wrong mobile.
        String[][] wrong = {{"", ID, mobile, "请输入就诊人姓名"}, {"赵六", "110101199001011234", mobile, "请输入正确的有效证件号"},
                {"赵六", ID, "2391234567", "请输入正确的手机号"}};
        for (String[] form : wrong) {
            fillAndSave(add, form[0], form[1], form[2]);
            assertEquals(form[3], ShadowToast.getTextOfLatestToast());
        }
        fillAndSave(add, "赵六", ID, mobile);
        waitUntil("the form to close", add::isFinishing);
        jzrController.restart().resume();
        waitUntil("JzrActivity's row", () -> texts(rows).contains("赵六"));
        // A JzrActivity row reads its delete label, then the name, the mobile and the ID.
        assertEquals(List.of("删除", "赵六", mobile, "有效证件 " + ID), texts(rows.getChildAt(0)));

        openTab(main, 2);
        waitUntil("the tab's row", () -> patients(tab) == 1);
        assertEquals("赵六", texts(tab.getChildAt(0)).get(0));

        // GhActivity is given an empty doctor bean with type 0, which is enough for its patient
        // picker.
        GhActivity gh = Robolectric.buildActivity(GhActivity.class, new Intent(jzr, GhActivity.class)
                .putExtra("doctor", new BigDoctorDetailsInfo()).putExtra("type", 0)).setup().get();
        // Patients load asynchronously, so the name field is clicked again on every check until
        // the titled picker dialog appears.
        waitUntil("the patient picker", () -> {
            gh.findViewById(R.id.get_patient_name).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MaterialDialog && "请选择就诊人".equals(((MaterialDialog) d).getTitleView().getText().toString());
        });
        assertEquals(List.of("赵六"), ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems());

        rows.getChildAt(0).findViewById(R.id.rl_item_delete).performClick();
        waitUntil("JzrActivity without the row", () -> !texts(rows).contains("赵六"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // The tab does not change on its own after a delete in JzrActivity, so a pull reloads it.
        pull(main.findViewById(R.id.listview_refresh));
        waitUntil("the tab without the row after a pull", () -> patients(tab) == 0);
    }

    /** 我的就诊人 when the patient list fails: the spinner stops. */
    @Test
    public void jzrStopsItsSpinnerWhenThePatientsFail() {
        // This standIn route fails JzrActivity's patient request, and the test passes only if the
        // refresh still stops.
        standIn("down?route=patient");
        JzrActivity jzr = Robolectric.buildActivity(JzrActivity.class).setup().get();
        SwipeRefreshLayout refresh = jzr.findViewById(R.id.refresh_layout);
        waitUntil("the spinner to stop", () -> !refresh.isRefreshing());
    }

    private static ListView openTab(MainActivity main, int tab) {
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(tab).performClick();
        // Idling the main looper lets the tab's fragment show before mListView is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.mListView);
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    /** The patient lists the stand-in was asked for so far. */
    private static long loads() {
        // Only log lines exactly equal to "POST /patients" count.
        return stubLog().stream().filter("POST /patients"::equals).count();
    }

    private static int patients(ListView list) {
        // The add-patient footer is part of getCount, so it is subtracted.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The tab's footer button, then a valid form; returns the mobile number typed. */
    private static String addFromFooter(MainActivity main, ListView list, String name) {
        list.findViewById(R.id.btn_add_patient).performClick();
        AddPatientActivity add = startNext(main, AddPatientActivity.class);
        String mobile = newMobile();
        fillAndSave(add, name, ID, mobile);
        waitUntil("the form to close", add::isFinishing);
        // Two children are the single row plus the footer.
        waitUntil("the tab's row", () -> patients(list) == 1 && list.getChildCount() == 2);
        return mobile;
    }

    /** Fills AddPatientActivity's form and taps 保存. */
    private static void fillAndSave(AddPatientActivity add, String name, String id, String mobile) {
        // fillAndSave is called several times in a row, and afterLastClick comes before each fill
        // and save tap.
        afterLastClick();
        fill(add, name, id, mobile);
        add.findViewById(R.id.btn_save).performClick();
        // Idling lets the form's checks post their toast before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger held on the view past the long-press time. */
    private static void longPress(ListView list, View view) {
        // The press lands 4 pixels inside the view's top left corner, in list coordinates.
        float x = 4, y = view.getTop() + 4;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling for twice the long-press timeout makes the long-press callback fire before the
        // finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        // The up event keeps the same down time, so the list treats it as the end of the same
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
