/*
 * Robolectric tests for the search screen, the two hospital lists, the doctor list and the disease
 * article list. Each test drives a screen through its RecyclerView and uses waitUntil to wait for
 * rows that load asynchronously. It then asserts on the data-row view types, on row texts, and on
 * the intent each click starts. Some tests point standIn at a failing route and then switch it
 * back to "down" before the next step, because later steps expect normal pages. The helpers
 * waitUntil, texts, clickRow, standIn, startNext and stubLog come from AppTestBase.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.melnoza.bjghw.activity.DiseaseActivity;
import com.melnoza.bjghw.activity.DoctorDetailActivity;
import com.melnoza.bjghw.activity.DoctorListNewActivity;
import com.melnoza.bjghw.activity.GlHospitalActivity22;
import com.melnoza.bjghw.activity.HospitalListNew2Activity;
import com.melnoza.bjghw.activity.HospitalListNewActivity;
import com.melnoza.bjghw.activity.SearchActivity;
import com.melnoza.bjghw.activity.WebViewActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class SearchListsTest extends AppTestBase {

    /** View types of the data rows (the load-more, empty and header rows left out). */
    private static List<Integer> types(RecyclerView list) {
        // Walks every adapter position and keeps only view types below 0x10000000; the combined
        // search results, for example, reduce to 1,5,5,5,3,2, ten 6s and a 4, which is 17 entries.
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (type < 0x10000000) {
                out.add(type);
            }
        }
        return out;
    }

    private static void waitRows(RecyclerView list, int rows) {
        // The adapter is checked first because types() calls getAdapter() without a null check;
        // the count skips the load-more row, so scrolling onto it does not satisfy the wait by
        // itself.
        waitUntil(rows + " rows", () -> list.getAdapter() != null && types(list).size() == rows);
    }

    /** Scrolls to the load-more row while the stand-in fails the route: it says the page failed, and a tap on it, with the route back, brings the page. */
    private static void asksAgainForAFailedPage(RecyclerView list, String route, int loadMoreRow) {
        // From here on the route given by the caller fails, so the next page request triggered by
        // scrolling gets the failure text in the load-more row.
        standIn("down?route=" + route);
        list.scrollToPosition(loadMoreRow);
        waitUntil("the failed page", () -> row(list, loadMoreRow).contains("加载失败，请点我重试"));
        // The route is restored before the tap, so the retried request gets a real page.
        standIn("down");
        clickRow(list, loadMoreRow);
        // Thirteen is the data-row count after the second page for every caller: 10 doctor rows
        // plus 3, or 11 article rows plus 2.
        waitRows(list, 13);
    }

    private static List<String> row(RecyclerView list, int position) {
        // The scroll comes first because RecyclerView has a view holder only for laid-out
        // positions; until layout reaches the position, findViewHolderForAdapterPosition returns
        // null, hence the wait.
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static Intent started(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the
        // activity started after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static SearchActivity searchWithTags() {
        // setup() takes the activity to resumed, but the tags arrive asynchronously, so tests that
        // click a tag by index need this wait.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TagFlowLayout tags = search.findViewById(R.id.flowLayout);
        waitUntil("the search tags", () -> tags.getChildCount() > 0);
        return search;
    }

    private static void search(SearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.et_search);
        field.setText(keyword);
        // Plays the keyboard's search key, which goes to the field's editor-action listener as a
        // real key press would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Location requests on screen. */
    private static long asking() {
        // getShownDialogs also holds dialogs that were shown earlier and later dismissed, so only
        // those still showing with the permission text are counted.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("我们即将向您申请以下权限")).count();
    }

    private static List<Integer> repeat(int type, int times) {
        return Collections.nCopies(times, type);
    }

    /** A search for 医院, with its combined results shown. */
    private static SearchActivity searchedForHospitals() {
        SearchActivity search = searchWithTags();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        search(search, "医院");
        // 17 is the count of the full combined layout that the first test spells out.
        waitUntil("the combined results", () -> types(list).size() == 17);
        return search;
    }

    @Test
    public void searchShowsTagsAndTabbedResultsAndOpensHospitalsAndDoctors() {
        SearchActivity search = searchWithTags();
        // The tag order matters: other tests click index 0, the nearby hospitals, and index 2, 儿科.
        assertEquals(Arrays.asList("附近的医院", "心内科", "儿科", "皮肤科", "王建国", "北京东华医院"),
                texts(search.findViewById(R.id.flowLayout)));
        RecyclerView list = search.findViewById(R.id.recyclerview);

        search(search, "医院");
        // Expected combined layout: a type-1 row, three type-5 hospital rows, a type-3 row, a
        // type-2 doctor header, ten type-6 doctors and a closing type-4 row.
        List<Integer> all = new ArrayList<>(Arrays.asList(1, 5, 5, 5, 3, 2));
        all.addAll(repeat(6, 10));
        all.add(4);
        waitUntil("the combined results", () -> types(list).equals(all));
        assertEquals(Arrays.asList("医院", "共为您找到13位"), row(list, 5));

        // Row 4 is the type-3 row; tapping it switches to tab 1 and leaves only the four
        // hospitals.
        clickRow(list, 4);
        waitUntil("the hospital tab", () -> types(list).equals(repeat(5, 4)));
        assertEquals(1, ((TabLayout) search.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        clickRow(list, 1);
        Intent hospital = started(search, GlHospitalActivity22.class);
        assertEquals("2", hospital.getStringExtra("hosId"));
        // A hospital opened from search carries catId "0", while the plain hospital list sends "".
        assertEquals("0", hospital.getStringExtra("catId"));

        ((TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitUntil("the doctor tab", () -> types(list).equals(repeat(6, 10)));
        clickRow(list, 0);
        assertEquals("1001", started(search, DoctorDetailActivity.class).getStringExtra("yid"));
    }

    @Test
    public void theCombinedTabsTitleRowsOpenNothing() {
        SearchActivity search = searchedForHospitals();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // Row 0 is the type-1 row and row 5 is the doctor-count header; neither may start an
        // activity.
        clickRow(list, 0);
        clickRow(list, 5);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void aTagSearchAfterPagingStartsAtTheFirstPage() {
        SearchActivity search = searchedForHospitals();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        ((TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitRows(list, 10);
        // Position 10 is the load-more row after ten doctors, and reaching it fetches the second
        // page, giving 13.
        list.scrollToPosition(10);
        waitRows(list, 13);

        search.findViewById(R.id.tv_cancel).performClick();
        // Cancel empties the list at once, with no wait.
        assertEquals(0, types(list).size());
        ((TagFlowLayout) search.findViewById(R.id.flowLayout)).getChildAt(2).performClick();
        waitRows(list, 3);
        assertTrue(row(list, 0).contains("刘芳"));
    }

    @Test
    public void theDoctorTabAsksAgainForAPageThatFailed() {
        SearchActivity search = searchedForHospitals();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        ((TabLayout) search.findViewById(R.id.tab_layout)).getTabAt(2).select();
        waitRows(list, 10);
        asksAgainForAFailedPage(list, "search", 10);
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        SearchActivity search = searchWithTags();
        RecyclerView list = search.findViewById(R.id.recyclerview);
        search(search, "无此名称");
        waitUntil("the empty view", () -> texts(list).contains("没有找到“无此名称”的搜索结果"));
    }

    @Test
    public void nearbyHospitalsListByDepartmentAndSortAndOpenAHospital() {
        SearchActivity search = searchWithTags();
        ((TagFlowLayout) search.findViewById(R.id.flowLayout)).getChildAt(0).performClick();
        // peek leaves the intent queued, so startNext can still launch it.
        Intent nearby = shadowOf(search).peekNextStartedActivity();
        assertEquals("0", nearby.getStringExtra("catid"));
        assertEquals("distance", nearby.getStringExtra("sort"));
        HospitalListNew2Activity hospitals = startNext(search, HospitalListNew2Activity.class);
        RecyclerView list = hospitals.findViewById(R.id.doctor_list_rv);
        waitRows(list, 4);

        hospitals.findViewById(R.id.ll_dept_filter).performClick();
        RecyclerView departments = hospitals.findViewById(R.id.deptRV);
        waitRows(departments, 7);
        // Department row 2 is 儿科, which narrows the list to 3 hospitals.
        clickRow(departments, 2);
        hospitals.findViewById(R.id.tv_dept_confirm).performClick();
        waitRows(list, 3);
        assertEquals("儿科", ((TextView) hospitals.findViewById(R.id.tv_dept_filter)).getText().toString());
        // Position 3 comes right after the three data rows and holds the end-of-list text.
        assertEquals(Arrays.asList("没有更多数据了"), row(list, 3));

        hospitals.findViewById(R.id.ll_sort_filter).performClick();
        // Sort row 1 is labelled 等级; the label changes on confirm.
        clickRow(hospitals.findViewById(R.id.sortRV), 1);
        hospitals.findViewById(R.id.tv_sort_confirm).performClick();
        assertEquals("等级", ((TextView) hospitals.findViewById(R.id.tv_sort_filter)).getText().toString());

        clickRow(list, 0);
        Intent hospital = started(hospitals, GlHospitalActivity22.class);
        assertEquals("北京东华医院", hospital.getStringExtra("hosName"));
        assertEquals("1", hospital.getStringExtra("hosId"));
        assertEquals("儿科", hospital.getStringExtra("catName"));
        // 儿科 maps to catId "15", which is passed on together with its name.
        assertEquals("15", hospital.getStringExtra("catId"));
    }

    @Test
    public void refusingLocationHidesTheRequestForADay() {
        Intent intent = new Intent().putExtra("catid", "0").putExtra("sort", "distance");
        Robolectric.buildActivity(HospitalListNew2Activity.class, intent).setup();
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, asking());
        // Pressing the dialog's negative button closes the permission prompt.
        ask.getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0, asking());

        // A fresh instance with the same intent shows no prompt, so the refusal outlives the
        // activity.
        Robolectric.buildActivity(HospitalListNew2Activity.class, intent).setup();
        assertEquals(0, asking());
    }

    /** With the server failing, a swipe on either hospital list ends its spinner. */
    @Test
    public void failingServerEndsTheHospitalListsSwipe() {
        Intent intent = new Intent().putExtra("catid", "0").putExtra("sort", "distance");
        // Both hospital list screens share the refresh_layout and doctor_list_rv ids, so one loop
        // body covers both.
        for (Class<? extends Activity> screen : Arrays.asList(HospitalListNew2Activity.class, HospitalListNewActivity.class)) {
            Activity hospitals = Robolectric.buildActivity(screen, intent).setup().get();
            waitRows(hospitals.findViewById(R.id.doctor_list_rv), 4);
            standIn("down?route=hospitallist");
            SwipeRefreshLayout swipe = hospitals.findViewById(R.id.refresh_layout);
            // Only log lines added after this point are searched, so the initial load's request
            // can't satisfy the next wait.
            int before = stubLog().size();
            swipe.setRefreshing(true);
            // what the layout does at the end of a swipe, whose animation does not run under Robolectric
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            // Confirms that the refresh actually sent the hospitallist request that the failing
            // route answers.
            waitUntil("the swipe's request", () -> stubLog().stream().skip(before).anyMatch(line -> line.endsWith(" op=hospitallist")));
            waitUntil("the spinner's end", () -> !swipe.isRefreshing());
            // Restoring before the next iteration lets the second screen's first load reach its 4
            // rows.
            standIn("down");
        }
    }

    @Test
    public void hospitalListWithSearchBarOpensSearchAndHospitals() {
        HospitalListNewActivity hospitals = Robolectric.buildActivity(HospitalListNewActivity.class).setup().get();
        RecyclerView list = hospitals.findViewById(R.id.doctor_list_rv);
        waitRows(list, 4);
        clickRow(list, 1);
        Intent hospital = started(hospitals, GlHospitalActivity22.class);
        assertEquals("2", hospital.getStringExtra("hosId"));
        // Started without extras, this list sends an empty catId.
        assertEquals("", hospital.getStringExtra("catId"));

        // The search bar opens the search screen, and startNext checks the launch.
        hospitals.findViewById(R.id.rl_search).performClick();
        startNext(hospitals, SearchActivity.class);
    }

    @Test
    public void doctorListPagesSortsFiltersAndOpensADoctor() {
        DoctorListNewActivity doctors = Robolectric.buildActivity(DoctorListNewActivity.class).setup().get();
        RecyclerView list = doctors.findViewById(R.id.doctor_list_rv);
        waitRows(list, 10);
        assertTrue(row(list, 0).contains("王建国"));
        // Scrolling to the load-more row at 10 brings the second page, for 13 data rows.
        list.scrollToPosition(10);
        waitRows(list, 13);

        doctors.findViewById(R.id.ll_sort_filter).performClick();
        RecyclerView sorts = doctors.findViewById(R.id.sortRV);
        // The ✓ follows the selected sort, which starts on 综合排序.
        waitUntil("the sort panel", () -> texts(sorts).equals(Arrays.asList("综合排序", "✓", "医保报销", "职称", "好评")));
        // Row 3 is 好评; after confirm the list reloads from page one with 赵强 first.
        clickRow(sorts, 3);
        doctors.findViewById(R.id.tv_sort_confirm).performClick();
        waitUntil("the best rated first", () -> types(list).size() == 10 && row(list, 0).contains("赵强"));

        doctors.findViewById(R.id.ll_dept_filter).performClick();
        RecyclerView departments = doctors.findViewById(R.id.deptRV);
        waitRows(departments, 7);
        clickRow(departments, 2);
        doctors.findViewById(R.id.tv_dept_confirm).performClick();
        waitRows(list, 3);
        // Changing the department puts the sort label back to 综合排序.
        assertEquals("综合排序", ((TextView) doctors.findViewById(R.id.tv_sort_filter)).getText().toString());
        assertTrue(row(list, 0).contains("刘芳"));

        clickRow(list, 1);
        Intent doctor = started(doctors, DoctorDetailActivity.class);
        assertEquals("1007", doctor.getStringExtra("yid"));
        // The doctor intent carries the department name chosen in the filter.
        assertEquals("儿科", doctor.getStringExtra("catname"));
    }

    @Test
    public void doctorListAsksAgainForAPageThatFailed() {
        DoctorListNewActivity doctors = Robolectric.buildActivity(DoctorListNewActivity.class).setup().get();
        RecyclerView list = doctors.findViewById(R.id.doctor_list_rv);
        waitRows(list, 10);
        asksAgainForAFailedPage(list, "doctorlist", 10);
    }

    @Test
    public void diseaseArticlesPageUnderDatesByCategoryAndOpen() {
        // The disease list pattern is 1,2,3 and then 1,2 four times, eleven data rows in all; row
        // 0 shows only 昨天.
        DiseaseActivity disease = Robolectric.buildActivity(DiseaseActivity.class).setup().get();
        RecyclerView list = disease.findViewById(R.id.recyclerview);
        waitUntil("the first page", () -> types(list).equals(Arrays.asList(1, 2, 3, 1, 2, 1, 2, 1, 2, 1, 2)));
        assertEquals(Arrays.asList("昨天"), row(list, 0));
        // Position 11 is the load-more row; the second page adds 2 rows.
        list.scrollToPosition(11);
        waitRows(list, 13);
        assertEquals(Arrays.asList("秋冬换季怎样预防咳嗽"), row(list, 12));

        RecyclerView categories = disease.findViewById(R.id.tabRv);
        assertEquals(Arrays.asList("常见病", "儿童健康", "慢病管理"), texts(categories));
        // Category 1, 儿童健康, reloads the list with 4 rows.
        clickRow(categories, 1);
        waitUntil("儿童健康", () -> types(list).size() == 4 && row(list, 1).contains("春季儿童过敏怎么防"));

        clickRow(list, 1);
        Intent article = started(disease, WebViewActivity.class);
        assertEquals("文章详情", article.getStringExtra("title"));
        // The article id travels as the last query parameter of the web view's url.
        assertTrue(article.getStringExtra("url").endsWith("&id=3"));
    }

    @Test
    public void diseaseArticlesAskAgainForAPageThatFailed() {
        DiseaseActivity disease = Robolectric.buildActivity(DiseaseActivity.class).setup().get();
        RecyclerView list = disease.findViewById(R.id.recyclerview);
        waitRows(list, 11);
        asksAgainForAFailedPage(list, "news", 11);
    }
}
