/*
 * Robolectric tests that drive the hospital lists, hospital pages, doctor lists, the doctor's page
 * and the favourite doctors against a local backend. Each test builds a screen from an Intent with
 * the extras it reads, then waits with waitUntil for the asynchronous load before it asserts. The
 * private helpers read what the screens show: rows walks a RecyclerView one adapter position at a
 * time, slot searches a doctor's week, star finds the title bar's favourite icon, and doctor opens
 * a doctor's page. failingPull checks that a refresh still ends when the server fails that
 * refresh's op.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.melnoza.bjghw.activity.DoctorDetailActivity;
import com.melnoza.bjghw.activity.DoctorListActivity;
import com.melnoza.bjghw.activity.FavDoctorListActivity;
import com.melnoza.bjghw.activity.GhActivity;
import com.melnoza.bjghw.activity.GlHospitalActivity;
import com.melnoza.bjghw.activity.GlHospitalActivity22;
import com.melnoza.bjghw.activity.HospitalListActivity;
import com.melnoza.bjghw.activity.LoginActivity;
import com.melnoza.bjghw.activity.YuyueActivity;
import com.melnoza.bjghw.utils.ExpandableTextView;
import com.melnoza.bjghw.utils.Utils;

import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Hospital lists and pages, doctor lists, the doctor's page and favourites, on a phone tall enough for the hospital page's list. */
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class HospitalsDoctorsTest extends AppTestBase {

    /** 1. A department's hospitals (AMap gives no location here, so lat/lng go as 0.0); one opens with its intro and that department's doctors. */
    @Test
    public void departmentHospitalsOpenWithTheirDoctors() {
        // The sid extra travels with the department name. When the list shows the footer text
        // 没有更多数据了, the last page has loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class).putExtra("departmentName", "心内科").putExtra("sid", "12");
        ActivityController<HospitalListActivity> list = Robolectric.buildActivity(HospitalListActivity.class, intent).setup();
        RecyclerView hospitals = list.get().findViewById(R.id.hospital_list_rv);
        // Wait for that end footer and not for a single hospital, so the list is complete. A check
        // that a hospital is absent would pass on a half-loaded list.
        waitUntil("hospitals with 心内科", () -> rows(hospitals).contains("没有更多数据了"));
        List<String> shown = rows(hospitals);
        assertTrue(shown.containsAll(Arrays.asList("北京东华医院", "北京西山医院", "北京朝阳南湖医院")));
        assertFalse(shown.contains("北京丰台康宁医院"));

        // Row 0 is the first hospital. startNext turns the intent that the list started into the
        // next screen under test.
        clickRow(hospitals, 0);
        GlHospitalActivity hospital = startNext(list.get(), GlHospitalActivity.class);
        // The hospital page reuses the hospital_list_rv id. Its adapter position 0 is the header
        // with the intro.
        RecyclerView doctors = hospital.findViewById(R.id.hospital_list_rv);
        waitUntil("心内科 of 北京东华医院", () -> rows(doctors).contains("李秀英"));
        assertTrue(rows(doctors).containsAll(Arrays.asList("北京东华医院", "心内科", "出诊信息", "王建国")));
        // The rows call above left the list scrolled to its end, so the header's holder may be
        // unbound. It has to be scrolled back and waited for before
        // findViewHolderForAdapterPosition(0) is used.
        doctors.scrollToPosition(0);
        waitUntil("the header", () -> doctors.findViewHolderForAdapterPosition(0) != null);
        ExpandableTextView intro = doctors.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_hos_intro);
        // Collapsed, the intro has 3 max lines. Each click switches it between 3 and
        // Integer.MAX_VALUE, so two clicks bring it back to 3.
        assertEquals(3, intro.getMaxLines());
        intro.performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        intro.performClick();
        assertEquals(3, intro.getMaxLines());
        // Position 1 is the first doctor after the header, and its intent must carry that doctor's
        // yid, 1001.
        clickRow(doctors, 1);
        Intent doctor = shadowOf(hospital).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("1001", doctor.getStringExtra("yid"));
        // Pause and stop the list controller, as happens when the started screen covers it, before
        // the second hospital row is tapped on the same list.
        list.pause().stop();

        clickRow(hospitals, 1);
        GlHospitalActivity multi = startNext(list.get(), GlHospitalActivity.class);
        // The second hospital shows its doctors in the mzRv head, and the abc view carries the
        // heading checked below.
        View head = multi.findViewById(R.id.mzRv);
        waitUntil("its multi-site doctors of 心内科", () -> texts(head).contains("吴磊"));
        assertTrue(texts(multi.findViewById(R.id.abc)).contains("推荐该院多点执业医生"));
    }

    /** 1. With the server failing, a pull on the department's hospitals and on a hospital's doctors ends. */
    @Test
    public void failingServerEndsThePull() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalListActivity.class).putExtra("departmentName", "心内科").putExtra("sid", "12");
        HospitalListActivity list = Robolectric.buildActivity(HospitalListActivity.class, intent).setup().get();
        waitUntil("hospitals with 心内科", () -> rows(list.findViewById(R.id.hospital_list_rv)).contains("没有更多数据了"));
        // The list is loaded first, so the failing pull refreshes a list that already has rows.
        failingPull(list, "hospitallistx");

        intent = new Intent(RuntimeEnvironment.getApplication(), GlHospitalActivity.class).putExtra("hosId", "1").putExtra("catname", "心内科");
        GlHospitalActivity hospital = Robolectric.buildActivity(GlHospitalActivity.class, intent).setup().get();
        waitUntil("心内科 of 北京东华医院", () -> rows(hospital.findViewById(R.id.hospital_list_rv)).contains("李秀英"));
        // Same check on a hospital page, which fetches its doctors with a different op.
        failingPull(hospital, "getdoc_bjghw");
    }

    /** 2. The doctor's hospital link: its page with department tabs; the empty row opens nothing, a doctor opens his page; 全部 from the picker. */
    @Test
    public void hospitalPageListsDoctorsByDepartment() {
        // doctor returns only once the page's week adapter is set, so the hospital link below
        // already has its data.
        DoctorDetailActivity zhou = doctor("1008");
        zhou.findViewById(R.id.atHospitalTV).performClick();
        GlHospitalActivity22 hospital = startNext(zhou, GlHospitalActivity22.class);
        RecyclerView rows = hospital.findViewById(R.id.doctor_list_rv);
        waitUntil("皮肤科 of 北京西山医院", () -> rows(rows).contains("周敏"));
        assertTrue(texts(hospital.getWindow().getDecorView()).containsAll(Arrays.asList("北京西山医院", "三级甲等医院", "皮肤科")));
        TabLayout tabs = hospital.findViewById(R.id.tab_layout);
        // The hospital in this data has five department tabs.
        assertEquals(5, tabs.getTabCount());
        // Row 1 is the empty row, so tapping it must start no activity. Row 3 is the doctor, who
        // must start his page with yid 1008.
        clickRow(rows, 1);
        assertNull(shadowOf(hospital).getNextStartedActivity());
        clickRow(rows, 3);
        assertEquals("1008", shadowOf(hospital).getNextStartedActivity().getStringExtra("yid"));

        // Open the department picker, choose its first entry and confirm. Doctors from other
        // departments must then appear.
        hospital.findViewById(R.id.dept_more_iv).performClick();
        RecyclerView departments = hospital.findViewById(R.id.deptRV);
        clickRow(departments, 0);
        hospital.findViewById(R.id.tv_dept_confirm).performClick();
        waitUntil("every doctor of 北京西山医院", () -> rows(rows).containsAll(Arrays.asList("赵强", "刘芳")));
    }

    /** 2. The picker's confirm with no new pick lists the tab that was tapped after the last pick. */
    @Test
    public void pickerConfirmKeepsTheTappedTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GlHospitalActivity22.class).putExtra("hosId", "2");
        GlHospitalActivity22 hospital = Robolectric.buildActivity(GlHospitalActivity22.class, intent).setup().get();
        RecyclerView rows = hospital.findViewById(R.id.doctor_list_rv);
        TabLayout tabs = hospital.findViewById(R.id.tab_layout);
        // The tabs fill asynchronously, so wait for all five before the picker is opened.
        waitUntil("the departments", () -> tabs.getTabCount() == 5);
        tap(hospital.findViewById(R.id.dept_more_iv));
        clickRow(hospital.findViewById(R.id.deptRV), 2);
        tap(hospital.findViewById(R.id.tv_dept_confirm));
        // Picker entry 2 is 儿科, and its list must drop the doctor listed under 骨科.
        waitUntil("儿科", () -> rows(rows).contains("孙丽") && !rows(rows).contains("赵强"));
        // Select tab 4 directly after the pick, so the tapped tab and the last pick now differ.
        tabs.getTabAt(4).select();
        waitUntil("骨科", () -> rows(rows).contains("赵强") && !rows(rows).contains("孙丽"));

        // Open and confirm the picker with no new choice.
        tap(hospital.findViewById(R.id.dept_more_iv));
        tap(hospital.findViewById(R.id.tv_dept_confirm));
        // Wait until the activity's dialog field is no longer showing, which means the confirm has
        // been handled, before the tab and rows are read.
        waitUntil("the confirm's answer", () -> !hospital.dialog.isShowing());
        // The selected tab's custom title view must still read the tapped tab, 骨科, and not the
        // department picked earlier.
        assertEquals("骨科", ((TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
        assertTrue(rows(rows).contains("赵强"));
        assertFalse(rows(rows).contains("孙丽"));
    }

    /** 3. Doctors of one title in a department (getyydoc); a tap opens the doctor's page. */
    @Test
    public void doctorsOfATitleOpenTheirPages() {
        // The catid and title extras narrow the list to one title within one department.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class)
                .putExtra("catname", "心内科").putExtra("catid", "12").putExtra("title", "主任医师");
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        RecyclerView doctors = list.findViewById(R.id.hospital_list_rv);
        waitUntil("主任医师 of 心内科", () -> rows(doctors).contains("没有更多数据了"));
        assertTrue(rows(doctors).containsAll(Arrays.asList("王建国", "吴磊")));
        assertFalse(rows(doctors).contains("李秀英"));
        // Row 1, the second doctor, must pass yid 1009 together with the department name and
        // hospital name that the doctor's page needs.
        clickRow(doctors, 1);
        Intent doctor = shadowOf(list).getNextStartedActivity();
        assertEquals("1009", doctor.getStringExtra("yid"));
        assertEquals("心内科", doctor.getStringExtra("catname"));
        assertEquals("北京朝阳南湖医院", doctor.getStringExtra("yyname"));
    }

    /** 3. A failed pull ends its spinner; a failed page says so, and a tap on it asks for that page again. */
    @Test
    public void doctorsOfATitleTakeAFailingServer() {
        // With catname 全部 alone, the list loads all doctors page by page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorListActivity.class).putExtra("catname", "全部");
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class, intent).setup().get();
        RecyclerView doctors = list.findViewById(R.id.hospital_list_rv);
        // 11 items are the first page plus the trailing footer at position 10.
        waitUntil("the first page", () -> doctors.getAdapter().getItemCount() == 11);
        // failingPull leaves getyydoc failing, so scrolling to position 10 triggers a load-more
        // that also fails and turns the footer into the retry text.
        failingPull(list, "getyydoc");
        doctors.scrollToPosition(10);
        waitUntil("the failed page", () -> texts(doctors).contains("加载失败，请点我重试"));
        // standIn("down") comes before the retry tap so that the retried request succeeds. The
        // count then reaches 14 items.
        standIn("down");
        clickRow(doctors, 10);
        waitUntil("the second page", () -> doctors.getAdapter().getItemCount() == 14);
    }

    /** 4. The profile with its photo, reviews and week; full and closed slots do nothing; logged out, a free slot and the star ask for login. */
    @Test
    public void doctorPageShowsProfileReviewsAndWeek() {
        // This test never logs in, so the slot and star taps below must lead to LoginActivity.
        DoctorDetailActivity wang = doctor("1001");
        List<String> head = texts(wang.findViewById(R.id.recyclerView));
        assertTrue(head.containsAll(Arrays.asList("王建国", "主任医师", "教授\n博士生导师", "出诊医院2：北京东华医院",
                "北京西山医院", "好评率：98%", "擅长：冠心病、高血压、心律失常")));
        waitUntil("the reviews", () -> rows(wang.findViewById(R.id.recyclerView)).contains("医生很耐心，讲解清楚。"));
        // Each review tag shows its label followed by " (" and a count, so only the prefix is
        // matched.
        assertTrue(texts(wang.findViewById(R.id.tagLayout)).stream().anyMatch(tag -> tag.startsWith("讲解清楚 (")));
        ImageView photo = wang.findViewById(R.id.iv_doctor_details_head);
        // The photo counts as loaded once the ImageView holds a BitmapDrawable.
        waitUntil("the photo", () -> photo.getDrawable() instanceof BitmapDrawable);

        // Doctor 1003's week has full, closed and free half-days. slot returns the first one whose
        // text starts with the given prefix.
        DoctorDetailActivity zhang = doctor("1003");
        slot(zhang, "约满").performClick();
        slot(zhang, "停诊").performClick();
        // Neither the full slot nor the closed slot may start anything.
        assertNull(shadowOf(zhang).getNextStartedActivity());
        slot(zhang, "剩余").performClick();
        waitUntil("the login", () -> shadowOf(zhang).peekNextStartedActivity() != null);
        // startNext takes the login intent off the queue, so the peek after the star tap sees only
        // the star's intent.
        startNext(zhang, LoginActivity.class);
        star(zhang).performClick();
        waitUntil("the login", () -> shadowOf(zhang).peekNextStartedActivity() != null);
        startNext(zhang, LoginActivity.class);
    }

    /** 4. Before its details load, the hospital and 预约挂号 do nothing; once loaded, 预约挂号 passes the doctor on to GhActivity. */
    @Test
    public void doctorPageBooksItsDoctorOnceLoaded() {
        login();
        // The route-specific standIn makes the details request fail for the first page.
        standIn("down?route=docshow");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("yid", "1001");
        DoctorDetailActivity failed = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // Once the refresh spinner stops, the failed load has finished.
        waitUntil("the failed details", () -> !((SwipeRefreshLayout) failed.findViewById(R.id.refreshLayout)).isRefreshing());
        tap(failed.findViewById(R.id.atHospitalTV));
        tap(failed.findViewById(R.id.tv_activity_doctor_details_consult2));
        // With no details loaded, neither the hospital link nor the booking button may start a
        // screen.
        assertNull(shadowOf(failed).getNextStartedActivity());

        // standIn("down") restores the server, so the next page of the same doctor loads fully.
        standIn("down");
        DoctorDetailActivity wang = doctor("1001");
        tap(wang.findViewById(R.id.tv_activity_doctor_details_consult));
        Intent gh = shadowOf(wang).getNextStartedActivity();
        assertEquals(GhActivity.class.getName(), gh.getComponent().getClassName());
        assertEquals("1001", gh.getStringExtra("yid"));
    }

    /** 4, 5. The star adds and removes the doctor from the user's favourites, which the list shows on its return. */
    @Test
    public void starTogglesTheFavouriteDoctors() {
        login();
        ActivityController<FavDoctorListActivity> favourites = Robolectric.buildActivity(FavDoctorListActivity.class).setup();
        RecyclerView list = favourites.get().findViewById(R.id.doctor_list_rv);
        // An empty favourites list still has one adapter item and one child, so the wait compares
        // against 1.
        waitUntil("no favourites", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertFalse(texts(list).contains("王建国"));

        // Each star tap is on a freshly built doctor page. The toast shows that the backend
        // answered before the list is resumed.
        star(doctor("1001")).performClick();
        waitUntil("收藏成功", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A pause and resume cycle is what makes the list reload.
        favourites.pause().resume();
        waitUntil("王建国 in the favourites", () -> texts(list).contains("王建国"));
        // Row 0 is now the single favourite.
        clickRow(list, 0);
        assertEquals("1001", shadowOf(favourites.get()).getNextStartedActivity().getStringExtra("yid"));

        // A second page for the same doctor shows him as already starred, so the tap removes him.
        star(doctor("1001")).performClick();
        waitUntil("已取消收藏", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        favourites.pause().resume();
        waitUntil("no favourites", () -> !texts(list).contains("王建国"));
    }

    /** 5. Back from a doctor of the second page, the favourites start again at the first, each doctor once. */
    @Test
    public void favouritesBackFromTheSecondPageShowEachDoctorOnce() throws Exception {
        login();
        // Eleven favourites, ids 1001 to 1011, are added directly with the logged-in user's token,
        // one more than the first page holds. Each response stream is opened and closed unread.
        for (int id = 1001; id <= 1011; id++) {
            new URL("http://127.0.0.1/bjghw.php?op=collect&action=add&token=" + Utils.getToken() + "&docid=" + id).openStream().close();
        }
        ActivityController<FavDoctorListActivity> favourites = Robolectric.buildActivity(FavDoctorListActivity.class).setup();
        RecyclerView list = favourites.get().findViewById(R.id.doctor_list_rv);
        // 11 items are ten doctors plus the footer. Scrolling to position 10 loads the second
        // page, which makes 12.
        waitUntil("the first page", () -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(10);
        waitUntil("the second page", () -> list.getAdapter().getItemCount() == 12);
        // Row 10 exists only after the second page and must open doctor 1001.
        clickRow(list, 10);
        assertEquals("1001", shadowOf(favourites.get()).getNextStartedActivity().getStringExtra("yid"));
        // Scroll back and resume. The count must drop back to 11, because a reload starts again at
        // page one instead of appending pages that are already shown.
        list.scrollToPosition(0);
        favourites.pause().resume();
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() == 11);
    }

    /** 4. 再次预约 (old order list) opens the doctor's page with its hospital and department, which a free slot passes on to GhActivity. */
    @Test
    public void rebookingPassesTheDepartmentOn() {
        // This user's data has a past order, so the order list has a 再次预约 button.
        login("13800000000");

        YuyueActivity orders = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        ListView list = orders.findViewById(R.id.mGHListView);
        waitUntil("the order", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.againstTv).performClick();
        DoctorDetailActivity li = startNext(orders, DoctorDetailActivity.class);
        // The doctor's page is ready once its week adapter is set.
        waitUntil("the week", () -> ((RecyclerView) li.findViewById(R.id.recycler_view)).getAdapter() != null);
        slot(li, "剩余").performClick();
        waitUntil("GhActivity", () -> shadowOf(li).peekNextStartedActivity() != null);
        Intent gh = shadowOf(li).getNextStartedActivity();
        assertEquals(GhActivity.class.getName(), gh.getComponent().getClassName());
        assertEquals("1002", gh.getStringExtra("yid"));
        assertEquals("心内科", gh.getStringExtra("departmentName"));
        // dutyDate is a yyyy-MM-dd date, a space, then 上午 or 下午.
        assertTrue(gh.getStringExtra("dutyDate").matches("\\d{4}-\\d\\d-\\d\\d (上午|下午)"));
    }

    /** Pulls the screen's list while the stand-in fails its op: the pull's request goes out, and the pull ends. */
    private static void failingPull(Activity screen, String op) {
        // This leaves the route failing after the helper returns, which the load-more at 173
        // relies on.
        standIn("down?route=" + op);
        BGARefreshLayout refresh = screen.findViewById(R.id.rl_listview_refresh);
        // Record the log size before the pull, so that only requests made after it can satisfy the
        // wait.
        int before = stubLog().size();
        pull(refresh);
        // A request line counts only if it ends with " op=" and the op, so a longer op with the
        // same prefix cannot match.
        waitUntil("the pull's request", () -> stubLog().stream().skip(before).anyMatch(line -> line.endsWith(" op=" + op)));
        waitUntil("the pull's end", () -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
    }

    /** The doctor's page as SearchActivity opens it (yid only), once its week is shown. */
    private static DoctorDetailActivity doctor(String yid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorDetailActivity.class).putExtra("yid", yid);
        DoctorDetailActivity page = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // The week adapter is set only after the details have loaded, so callers can use slot,
        // star and the links straight away.
        waitUntil("the week of " + yid, () -> ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter() != null);
        return page;
    }

    /** The first half-day of the week whose text starts so. */
    private static TextView slot(Activity page, String text) {
        RecyclerView week = page.findViewById(R.id.recycler_view);
        // Days are visited in adapter order, with the morning before the afternoon, so the
        // earliest matching half-day wins.
        for (int day = 0; day < week.getAdapter().getItemCount(); day++) {
            int row = day;
            // Only bound holders can be found, so each day is scrolled into view and waited for.
            week.scrollToPosition(row);
            waitUntil("day " + row, () -> week.findViewHolderForAdapterPosition(row) != null);
            View cell = week.findViewHolderForAdapterPosition(row).itemView;
            for (int id : new int[] {R.id.duty_am_tv, R.id.duty_pm_tv}) {
                TextView half = cell.findViewById(id);
                if (half.getText().toString().startsWith(text)) {
                    return half;
                }
            }
        }
        // If no half-day matches, the test fails with the searched prefix in the message.
        throw new AssertionError("no " + text);
    }

    /** The texts of every row of a list, scrolling to each. */
    private static List<String> rows(RecyclerView list) {
        // The texts are collected in adapter order. Each position is scrolled to and waited for
        // until its holder is bound.
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int row = i;
            list.scrollToPosition(row);
            waitUntil("row " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
            // The list is left scrolled to its last row, and reaching the end may start a
            // load-more, which callers take into account.
            out.addAll(texts(list.findViewHolderForAdapterPosition(row).itemView));
        }
        return out;
    }

    /** The title bar's favourite star. */
    private static View star(Activity page) {
        // The star is the first child of the title bar's third child, so this depends on the title
        // bar's child order.
        ViewGroup actions = (ViewGroup) ((ViewGroup) page.findViewById(R.id.title_bar)).getChildAt(2);
        return actions.getChildAt(0);
    }
}
