/*
 * Tests the home tab of MainActivity: banners, hot departments, the department grid, the title
 * picker and the list of all departments. Test-server answers chosen with standIn() decide which
 * screen a tap opens and which requests fail. Request counts from stubLog() mark the point after
 * which a test waits for a new request and its answer. Helpers pick a department, launch the home
 * tab once its hot departments have been answered, and search every text in an activity's window.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPStaticUtils;
import com.jude.rollviewpager.RollPagerView;
import com.melnoza.bjghw.activity.AdViewActivity;
import com.melnoza.bjghw.activity.AllDepartmentActivity;
import com.melnoza.bjghw.activity.DepartmentActivity;
import com.melnoza.bjghw.activity.DoctorListActivity;
import com.melnoza.bjghw.activity.HospitalListActivity;
import com.melnoza.bjghw.activity.MainActivity;
import com.melnoza.bjghw.fragment.HomeFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab (挂号预约): banners, hot departments, the department and title pickers, all departments. */
public class HomeTabTest extends AppTestBase {

    @Test
    public void bannerTapOpensItsPageUnderItsTitle() {
        MainActivity main = launchMain();
        RollPagerView banners = main.findViewById(R.id.pagerView);
        ViewPager pager = (ViewPager) banners.getChildAt(0);
        // The ViewPager is the RollPagerView's first child, and the test waits for both banner
        // pages before choosing the second one.
        waitUntil("banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        long t = SystemClock.uptimeMillis();
        banners.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A down and an up at the same point and time count as a tap on the page shown, which is
        // banner 1.
        banners.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));

        AdViewActivity ad = startNext(main, AdViewActivity.class);
        assertTrue(shows(ad, "春季过敏防护"));
        assertEquals("http://www.app-host.example/index.php?m=wap&a=appshow_bjghw&id=3",
                shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void hotDepartmentOpensItsHospitalsOrItsDoctorsAsListTypeSays() {
        // The listtype answer decides whether a hot department opens doctors or hospitals.
        standIn("listtype?type=doctor");
        try {
            MainActivity main = launchAnswered();
            // Row 2 of the hot departments is 消化内科 with the doctor answer. Only its doctors should
            // show, and 王建国 must not.
            clickRow(main.findViewById(R.id.home_recycler_view), 2);
            DoctorListActivity doctors = startNext(main, DoctorListActivity.class);
            waitUntil("doctors of 消化内科", () -> shows(doctors, "张伟") && shows(doctors, "郑洁"));
            assertFalse(shows(doctors, "王建国"));
        } finally {
            standIn("listtype?type=hospital");
        }

        MainActivity main = launchAnswered();
        // Row 3 is 儿科, and with the hospital answer it opens the hospitals that have it.
        clickRow(main.findViewById(R.id.home_recycler_view), 3);
        HospitalListActivity hospitals = startNext(main, HospitalListActivity.class);
        assertTrue(shows(hospitals, "儿科"));
        waitUntil("hospitals with 儿科", () -> shows(hospitals, "北京丰台康宁医院"));
        assertFalse(shows(hospitals, "北京朝阳南湖医院"));
    }

    @Test
    public void chosenDepartmentShowsOnTheHomeTab() {
        ActivityController<MainActivity> home = launchController();
        pickDepartment(home, 1);
        // Grid position 1 is 消化内科, and its id "13" is stored under departmentId.
        assertEquals("消化内科", ((TextView) home.get().findViewById(R.id.keshiText)).getText().toString());
        assertEquals("13", SPStaticUtils.getString("departmentId"));
    }

    @Test
    public void moreDepartmentsListsEveryDepartmentAndOpensItsHospitals() {
        MainActivity main = launchMain();
        main.findViewById(R.id.showMoreLL).performClick();
        AllDepartmentActivity all = startNext(main, AllDepartmentActivity.class);
        ListView list = all.findViewById(R.id.mListView);
        // The list holds seven departments. Row 4 is 眼科, whose hospitals are checked next.
        waitUntil("all departments", () -> list.getCount() == 7);
        list.performItemClick(null, 4, 4);

        HospitalListActivity hospitals = startNext(all, HospitalListActivity.class);
        assertTrue(shows(hospitals, "眼科"));
        waitUntil("hospitals with 眼科", () -> shows(hospitals, "北京朝阳南湖医院"));
        assertFalse(shows(hospitals, "北京西山医院"));
    }

    @Test
    public void titleNeedsADepartmentThenListsItsDoctorsOfThatTitle() {
        // The count is taken before launch so that awaitAnswer waits for the get_title request
        // this launch sends.
        long asked = requests("GET /hospital/get_title");
        ActivityController<MainActivity> home = launchController();
        MainActivity main = home.get();
        main.findViewById(R.id.hospitalRL).performClick();
        // With no department chosen, the title tap only shows a toast.
        assertEquals("请选择科室", ShadowToast.getTextOfLatestToast());
        awaitAnswer("GET /hospital/get_title", asked);

        pickDepartment(home, 0);
        main.findViewById(R.id.hospitalRL).performClick();
        MaterialDialog titles = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Once a department is chosen and the titles have loaded, the tap opens a dialog listing
        // the four titles in this order.
        assertEquals(Arrays.asList("主任医师", "副主任医师", "主治医师", "医师"), titles.getItems());
        // Row 1 picks 副主任医师, which is shown on the tab and opens the doctors of that title.
        clickRow(titles.getRecyclerView(), 1);
        assertEquals("副主任医师", ((TextView) main.findViewById(R.id.hospitalTvText)).getText().toString());

        DoctorListActivity doctors = startNext(main, DoctorListActivity.class);
        waitUntil("副主任医师 of 心内科", () -> shows(doctors, "李秀英"));
        assertFalse(shows(doctors, "王建国"));
    }

    /** 职称 tapped while get_title failed: a notice and a new request, and once that is answered the next tap lists the titles. */
    @Test
    public void titleTapBeforeTheTitlesLoadAsksAgain() {
        // The first get_title request fails, so no titles are loaded when the tab is tapped.
        standIn("down?route=/hospital/get_title");
        long asked = requests("GET /hospital/get_title");
        ActivityController<MainActivity> home = launchController();
        awaitAnswer("GET /hospital/get_title", asked);
        pickDepartment(home, 0);
        // standIn("down") with no route is set before the retry, which the test then expects to be
        // answered.
        standIn("down");
        // Counts again so the wait below is for the retry that the tap sends, not for the first
        // request.
        asked = requests("GET /hospital/get_title");
        home.get().findViewById(R.id.hospitalRL).performClick();
        assertEquals("职称加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        awaitAnswer("GET /hospital/get_title", asked);
        home.get().findViewById(R.id.hospitalRL).performClick();
        assertEquals(Arrays.asList("主任医师", "副主任医师", "主治医师", "医师"), ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems());
    }

    /** HomeFragment, the older home tab, the same: 职称 before its titles loaded gives a notice and asks again. */
    @Test
    public void olderHomeTitleTapBeforeTheTitlesLoadAsksAgain() {
        standIn("down?route=/hospital/get_title");
        // Stores a chosen department so the fragment treats one as picked and goes straight to the
        // title check.
        SPStaticUtils.put("selected", "selected");
        SPStaticUtils.put("departmentName", "心内科");
        long asked = requests("GET /hospital/get_title");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomeFragment.newInstance()).commitNow();
        awaitAnswer("GET /hospital/get_title", asked);
        asked = requests("GET /hospital/get_title");
        host.findViewById(R.id.hospitalRL).performClick();
        assertEquals("职称加载中，请稍后再试", ShadowToast.getTextOfLatestToast());
        awaitAnswer("GET /hospital/get_title", asked);
    }

    /** 科室: the picker's grid from the stand-in; a tap stores the department, and the home tab comes back. */
    private static void pickDepartment(ActivityController<MainActivity> home, int position) {
        // Opens the picker from the home tab and takes the DepartmentActivity that it starts.
        home.get().findViewById(R.id.keshiRL).performClick();
        DepartmentActivity picker = startNext(home.get(), DepartmentActivity.class);
        GridView grid = picker.findViewById(R.id.catGridView);
        waitUntil("the department grid", () -> grid.getAdapter() != null && grid.getCount() == 7);
        grid.performItemClick(null, position, position);
        // A tap stores the department and finishes the picker.
        assertTrue(picker.isFinishing());
        // Takes the home tab through pause and resume, as when the picker closes. The callers then
        // expect the stored choice on the tab.
        home.pause().resume();
    }

    /** The launcher, once its hot departments are shown and its op=listtype has been answered. */
    private static MainActivity launchAnswered() {
        // Counts before launching, so only a listtype request from this launch ends the wait.
        long asked = requests("GET /wap.php op=listtype");
        MainActivity main = launchMain();
        RecyclerView grid = main.findViewById(R.id.home_recycler_view);
        awaitAnswer("GET /wap.php op=listtype", asked);
        // The grid should then hold six hot departments.
        waitUntil("hot departments", () -> grid.getAdapter().getItemCount() == 6);
        return main;
    }

    /** Waits until the stand-in has logged more such requests than before, then lets the answer arrive. */
    private static void awaitAnswer(String request, long before) {
        waitUntil(request, () -> requests(request) > before);
        // After the request is logged, waits another 500 ms of wall-clock time for the answer to
        // reach the screen.
        long settled = System.currentTimeMillis() + 500;
        waitUntil("the answer", () -> System.currentTimeMillis() > settled);
    }

    private static long requests(String request) {
        // Counts log entries that equal the string exactly, for example "GET /hospital/get_title".
        return stubLog().stream().filter(request::equals).count();
    }

    private static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }
}
