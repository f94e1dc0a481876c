/*
 * Tests for MainActivity2's home, its department hospital list, the hospital picker, the old user
 * center and the order list. HospitalsActivity and HospitalList2Activity both show local hospitals
 * and then platform rows, and the tests fail one source at a time with standIn to check that the
 * other still fills the list and that the refresh ends. Navigation is checked by reading the next
 * started intent, which the next helper takes off the queue. The picker records its choice in
 * Utils preferences.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.melnoza.bjghw.activity.AllDepartmentActivity;
import com.melnoza.bjghw.activity.FeedBackActivity;
import com.melnoza.bjghw.activity.HospitalList2Activity;
import com.melnoza.bjghw.activity.HospitalsActivity;
import com.melnoza.bjghw.activity.JzrActivity;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.MainActivity2;
import com.melnoza.bjghw.activity.OrderDetailActivity;
import com.melnoza.bjghw.activity.UserCenterActivity;
import com.melnoza.bjghw.activity.YuyueActivity;
import com.melnoza.bjghw.bean.Hospital;
import com.melnoza.bjghw.bean.Order;
import com.melnoza.bjghw.utils.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older version's screens: MainActivity2's home, its hospital lists, the old user center and order list. */
public class OlderScreensTest extends AppTestBase {

    /** Grid cells and shortcuts open their department's hospitals, 更多 and the numbered view all departments, the person icon login or the user center. */
    @Test
    public void oldHomeOpensDepartmentsAndThePersonalMenu() {
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        GridView grid = home.findViewById(R.id.gridView);
        // Grid position 8 must open HospitalsActivity with sid 62, and position 15 opens the
        // all-departments screen instead.
        grid.performItemClick(grid.getChildAt(8), 8, 0);
        assertHospitals(home, "62", "计划生育");
        grid.performItemClick(grid.getChildAt(15), 15, 0);
        assertEquals(AllDepartmentActivity.class.getName(), next(home).getComponent().getClassName());
        tap(home.findViewById(R.id.jrsy));
        assertHospitals(home, "11", "皮肤科性病");
        tap(home.findViewById(R.id.yhy));
        assertHospitals(home, "120", "耳鼻喉科");
        tap(home.findViewById(R.id.gh_more));
        assertEquals(AllDepartmentActivity.class.getName(), next(home).getComponent().getClassName());

        // The person icon is the first child of the title bar's third child.
        View person = ((ViewGroup) ((ViewGroup) home.findViewById(R.id.title_bar)).getChildAt(2)).getChildAt(0);
        person.performClick();
        // Logged out, the icon opens LoginActivity. Logged in, the same view opens
        // UserCenterActivity.
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        afterLastClick();
        login();
        person.performClick();
        assertEquals(UserCenterActivity.class.getName(), next(home).getComponent().getClassName());
    }

    /** 皮肤科 from the old home: the local hospitals with that department (its director, 主任), then the platform's rows for it. */
    @Test
    public void departmentHospitalsLoadLocalThenPlatformRows() {
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        GridView grid = home.findViewById(R.id.gridView);
        // Grid position 1 is 皮肤科.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        HospitalsActivity hospitals = startNext(home, HospitalsActivity.class);
        ListView list = hospitals.findViewById(R.id.mListView);
        // Platform rows have an empty distance and come after the local rows. Once the last row's
        // distance is "", both sources have loaded.
        waitUntil("the platform rows", () -> list.getCount() > 0 && "".equals(row(list, list.getCount() - 1).getDistance()));
        // The first text in the window is the screen's title, the department name.
        assertEquals("皮肤科", texts(hospitals.getWindow().getDecorView()).get(0));
        // Only local rows show the department director's text.
        assertTrue(texts(list).contains("皮肤科主任"));
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("皮肤科", row(list, i).getDepartName());
        }
        // The last row is a platform hospital with its level name.
        Hospital last = row(list, list.getCount() - 1);
        assertEquals("北京丰台康宁医院", last.getName());
        assertEquals("二级", last.getLevelName());
    }

    /** A failing local list still brings the platform rows; a failing platform ends the refresh, and load-more before any platform page asks for none. */
    @Test
    public void departmentHospitalsTakeAFailingServer() {
        // Only the local hospitals fail, so the platform rows alone must appear and the refresh
        // must return to idle.
        standIn("down?route=/local_hospitals");
        HospitalsActivity hospitals = launch(HospitalsActivity.class);
        waitUntil("the platform rows and the refresh's end", () -> shown(hospitals) > 0 && idle(hospitals));

        // standIn("down") restores the server before only the platform route is failed.
        standIn("down");
        standIn("down?route=/department_hospital");
        HospitalsActivity local = launch(HospitalsActivity.class);
        waitUntil("the local rows and the refresh's end", () -> shown(local) > 0 && idle(local));
        ((BGARefreshLayout) local.findViewById(R.id.rl_listview_refresh)).beginLoadingMore();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    /** Picking a local row stores its hospital as the local one; a platform row stores no local id; both store the choice and close. */
    @Test
    public void hospitalPickerStoresTheChoice() {
        HospitalList2Activity local = picker();
        ListView list = local.findViewById(R.id.mListView);
        // Row 0 is local, so its hospital id is stored both as localHospitalId and as hospitalId,
        // and the picker finishes.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(local.isFinishing());
        assertEquals("1", Utils.getString("localHospitalId"));
        assertEquals("1", Utils.getString("hospitalId"));
        assertEquals("16", Utils.getString("departmentId"));
        assertEquals("皮肤科", Utils.getString("departmentName"));
        assertEquals("北京东华医院", Utils.getString("hospitalName"));
        assertEquals("selected", Utils.getString("hospital_selected"));

        HospitalList2Activity platform = picker();
        list = platform.findViewById(R.id.mListView);
        // Position 4 is a platform row, so localHospitalId is stored empty while hospitalId is 2.
        list.performItemClick(list.getChildAt(4), 4, 0);
        assertTrue(platform.isFinishing());
        assertEquals("", Utils.getString("localHospitalId"));
        assertEquals("2", Utils.getString("hospitalId"));
    }

    /** A failing platform list ends the picker's refresh, with the local rows shown; a failing local list still brings the platform rows. */
    @Test
    public void hospitalPickerTakesAFailingPlatform() {
        // The failed route is the platform's department page for sid 16, so only the local rows
        // can show.
        standIn("down?route=/dpt/hpsdp/0,0,0,0,0,16.htm");
        HospitalList2Activity picker = launch(HospitalList2Activity.class);
        waitUntil("the local rows and the refresh's end", () -> shown(picker) > 0 && idle(picker));
        assertTrue(texts(picker.findViewById(R.id.mListView)).contains("皮肤科主任"));

        standIn("down");
        standIn("down?route=/local_hospitals");
        HospitalList2Activity platform = launch(HospitalList2Activity.class);
        waitUntil("the platform rows and the refresh's end", () -> shown(platform) > 0 && idle(platform));
        // Without the local list, no row shows the director's text.
        assertFalse(texts(platform.findViewById(R.id.mListView)).contains("皮肤科主任"));
    }

    /** The menu's entries open their screens; 退出登录 clears the token once the stand-in answers, and closes. */
    @Test
    public void userCenterOpensItsEntriesAndLogsOut() {
        afterLastClick();
        login();
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        // entries and screens are parallel arrays, and each tap must start the screen at the same
        // index.
        int[] entries = {R.id.rl_yy, R.id.rl_jzr, R.id.rl_feedback};
        Class<?>[] screens = {YuyueActivity.class, JzrActivity.class, FeedBackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            tap(center.findViewById(entries[i]));
            assertEquals(screens[i].getName(), next(center).getComponent().getClassName());
        }
        tap(center.findViewById(R.id.btn_logout));
        // The center finishes only after the logout answer, and by then the token is empty.
        waitUntil("the logout", center::isFinishing);
        assertEquals("", Utils.getToken());
    }

    /** 我的预约 lists the user's orders; a row opens its detail with the order. */
    @Test
    public void ordersListOpensAnOrder() {
        // This number's data has an order at 北京东华医院 in 心内科.
        login("13800000000");
        UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        tap(center.findViewById(R.id.rl_yy));
        YuyueActivity orders = startNext(center, YuyueActivity.class);
        ListView list = orders.findViewById(R.id.mGHListView);
        waitUntil("the orders", () -> list.getChildCount() > 0);
        assertTrue(texts(list).containsAll(Arrays.asList("北京东华医院", "心内科")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = next(orders);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives the whole Order as a Serializable extra.
        assertEquals("李明", ((Order) detail.getSerializableExtra("order")).getPatientName());
    }

    private static HospitalList2Activity picker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalList2Activity.class)
                .putExtra("sid", "16").putExtra("departmentName", "皮肤科");
        HospitalList2Activity picker = Robolectric.buildActivity(HospitalList2Activity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.mListView);
        // The picker counts as ready once a local row, with the director text, and a platform row,
        // with the bare department name, are both shown.
        waitUntil("local and platform rows", () -> texts(list).contains("皮肤科主任") && texts(list).contains("皮肤科"));
        return picker;
    }

    /** The hospital list (HospitalsActivity) or picker (HospitalList2Activity) of 皮肤科. */
    private static <T extends Activity> T launch(Class<T> screen) {
        // Both screens read the same sid and departmentName extras, so one builder serves both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("sid", "16").putExtra("departmentName", "皮肤科");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int shown(Activity screen) {
        // getCount counts every list item, local and platform alike.
        return ((ListView) screen.findViewById(R.id.mListView)).getCount();
    }

    private static boolean idle(Activity screen) {
        return ((BGARefreshLayout) screen.findViewById(R.id.rl_listview_refresh)).getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE;
    }

    private static Hospital row(ListView list, int position) {
        // The list's items are Hospital beans, which is how distance, department and level are
        // read directly.
        return (Hospital) list.getItemAtPosition(position);
    }

    private static Intent next(Activity from) {
        // getNextStartedActivity removes the intent, so repeated calls walk the started screens in
        // order.
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertHospitals(Activity from, String sid, String department) {
        Intent intent = next(from);
        assertEquals(HospitalsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sid, intent.getStringExtra("sid"));
        assertEquals(department, intent.getStringExtra("departmentName"));
    }
}
