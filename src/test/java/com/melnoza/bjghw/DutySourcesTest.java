/*
 * Tests the booking flow that starts from a department's calendar: opening a day, listing that
 * day's slots and doctors, and booking a slot by web page, by phone or in the app. Each test
 * drives real activities under Robolectric against a test server set up with standIn(). Screens
 * are chained by reading the intent each one starts and building the next activity from it. The
 * helpers at the top hold the repeated steps: opening the calendar, tapping today, reading a
 * dialog by its title and checking that loading more fails after a failed doctor request.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.melnoza.bjghw.activity.AddPatientActivity;
import com.melnoza.bjghw.activity.DoctorDetailActivity;
import com.melnoza.bjghw.activity.DutySourceDetailActivity;
import com.melnoza.bjghw.activity.DutySourcesActivity;
import com.melnoza.bjghw.activity.DutySourcesActivity2;
import com.melnoza.bjghw.activity.Gh114Activity;
import com.melnoza.bjghw.activity.HospitalDutySourcesActivity;
import com.melnoza.bjghw.activity.WebViewActivity;
import com.melnoza.bjghw.bean.Doctor;
import com.melnoza.bjghw.bean.DutySource;
import com.melnoza.bjghw.bean.DutySourceDetail;
import com.melnoza.bjghw.utils.Utils;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's duty-source screens: the 114 calendar, a day's slots, and booking a slot in the app. */
public class DutySourcesTest extends AppTestBase {

    /** HomeFragment's extras for a department of hospital 1; it sends the title picked as hospitalName and doctorTitle. */
    private static Intent departmentOfHospital1(Class<? extends Activity> screen, String localHospitalId, String departmentId, String departmentName) {
        // The same values go into hospitalName and doctorTitle, so the screens under test see the
        // picked title in both extras.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("localHospitalId", localHospitalId)
                .putExtra("hospitalId", "1").putExtra("departmentId", departmentId).putExtra("departmentName", departmentName)
                .putExtra("hospital_url", "https://www.app-host.example/img/h1.png").putExtra("hospitalName", "医师").putExtra("doctorTitle", "医师");
    }

    private static DutySourcesActivity calendarOf(String departmentId, String departmentName) {
        // setup() runs the activity through create, start and resume, so its first requests are
        // already sent when this returns.
        return Robolectric.buildActivity(DutySourcesActivity.class,
                departmentOfHospital1(DutySourcesActivity.class, "1", departmentId, departmentName)).setup().get();
    }

    /** Taps today's cell where CompactCalendarView draws it (it sizes cells when drawn): weeks from Monday, under the day names. */
    private static void tapToday(Activity screen) {
        CompactCalendarView calendar = screen.findViewById(R.id.compactcalendar_view);
        // Waits until the calendar holds an event for today, so the month's data has arrived
        // before anything is drawn or tapped.
        waitUntil("the calendar's days", () -> !calendar.getEvents(new Date()).isEmpty());
        // Draws once into an off-screen bitmap so the view works out its cell sizes before it gets
        // the touch events.
        calendar.draw(new Canvas(Bitmap.createBitmap(calendar.getWidth(), calendar.getHeight(), Bitmap.Config.ARGB_8888)));
        Calendar day = Calendar.getInstance();
        int cell = day.get(Calendar.DAY_OF_MONTH) - 1;
        day.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, and (dow+5)%7 turns that into a
        // Monday-first column, with Monday 0 and Sunday 6. For example, on the 10th of a month
        // whose 1st is a Wednesday (4), cell = 9 + 2 = 11.
        cell += (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int w = calendar.getWidth() / 7, h = calendar.getHeight() / 7;
        // For cell 11 the column is 11%7 = 4 (Friday) and the row is 11/7 + 1 = 2, where the +1
        // skips the row of day names. The height is split into 7 rows: the names plus six weeks.
        // The tap lands in the middle of that cell.
        float x = w * (cell % 7) + w / 2f, y = h * (cell / 7 + 1) + h / 2f;
        long t = SystemClock.uptimeMillis();
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Today's 眼科 slots of hospital 1 (a morning each day) from the calendar; the stand-in sends a slot tap to operate. */
    private static DutySourceDetailActivity todayWithBookingAt(String operate) throws Exception {
        // The operate value is URL-encoded because it travels as a query parameter. Whatever it
        // holds, whether a web address, a phone number or empty, decides what a slot tap does in
        // the test.
        standIn("operate?content=" + URLEncoder.encode(operate, "UTF-8"));
        DutySourcesActivity calendar = calendarOf("17", "眼科");
        tapToday(calendar);
        DutySourceDetailActivity day = startNext(calendar, DutySourceDetailActivity.class);
        ListView list = day.findViewById(R.id.mListView);
        // The last row must have view type 2. dayListGivesTheItemOfEachRow shows that the last row
        // is a Doctor, so this waits until the doctor rows have loaded after the slots.
        waitUntil("the day's slots and doctors", () -> list.getCount() > 2 && list.getAdapter().getItemViewType(list.getCount() - 1) == 2);
        return day;
    }

    /** The latest dialog, if it shows with this title. */
    private static MaterialDialog shown(String title) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not a MaterialDialog, is not showing or has
        // another title. That lets waitUntil poll on it, and the reference comparisons such as !=
        // login can tell when a new dialog has replaced an old one.
        return d instanceof MaterialDialog && d.isShowing() && title.equals(((MaterialDialog) d).getTitleView().getText().toString()) ? (MaterialDialog) d : null;
    }

    private static String yidOfNext(Activity from) {
        // getNextStartedActivity takes the intent off the queue, so each call checks a later start
        // than the call before it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(DoctorDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("yid");
    }

    /** A screen whose first doctor request failed: scrolling on for more finds none. */
    private static void assertNoMoreAfterFailed(String route, Supplier<Activity> open) {
        standIn("down?route=" + route);
        // The log size is taken before the screen opens, so only requests made by this screen are
        // searched for the failed route.
        int before = stubLog().size();
        Activity screen = open.get();
        waitUntil("the failed doctor request", () -> stubLog().subList(before, stubLog().size()).stream().anyMatch(l -> l.endsWith(route)));
        afterLastClick();
        BGARefreshLayout list = screen.findViewById(R.id.rl_listview_refresh);
        // Calls the load-more callback directly. After the first page failed it must return false,
        // meaning nothing more is loaded, and show the no-more-data toast.
        assertFalse(((BGARefreshLayout.BGARefreshLayoutDelegate) screen).onBGARefreshLayoutBeginLoadingMore(list));
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void calendarLogsInTo114BySmsAndTodayOpensThatDay() {
        // The 114 login dialog appears on its own because this test never logs in first.
        DutySourcesActivity calendar = calendarOf("17", "眼科");
        waitUntil("the 114 login", () -> shown("请输入114账号") != null);
        MaterialDialog login = shown("请输入114账号");
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.phone)).setText(mobile);
        login.findViewById(R.id.get_code_tv).performClick();
        waitUntil("the SMS code", () -> smsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.password)).setText("12345");
        login.getActionButton(DialogAction.POSITIVE).performClick();
        // After a wrong code, which is the fixed "12345" and not the SMS code, the test expects
        // both the error toast and a different dialog object, meaning the login is asked for
        // again. It also expects no token to be stored.
        waitUntil("the wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()) && shown("请输入114账号") != login);
        assertTrue(Utils.getToken().isEmpty());

        MaterialDialog again = shown("请输入114账号");
        ((EditText) again.findViewById(R.id.phone)).setText(mobile);
        ((EditText) again.findViewById(R.id.password)).setText(smsCode(mobile));
        // The second try sends the code that the SMS step gave for the same mobile number.
        again.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil("the 114 token", () -> !Utils.getToken().isEmpty());

        tapToday(calendar);
        Intent next = shadowOf(calendar).getNextStartedActivity();
        assertEquals(DutySourceDetailActivity.class.getName(), next.getComponent().getClassName());
        DutySource day = (DutySource) next.getSerializableExtra("dutySource");
        // Joins the four fields with spaces to check them in one go. For example, today's date,
        // hospital "1", department "17" and "眼科" must all come through from the extras built in
        // calendarOf.
        assertEquals(LocalDate.now() + " 1 17 眼科", day.getDutyDate() + " " + day.getHospitalId() + " " + day.getDepartmentId() + " " + day.getDepartmentName());
    }

    /** A 114 login that the server fails says so and asks again. */
    @Test
    public void calendarLoginOnAFailingServerSaysSoAndAsksAgain() {
        // Makes the test server fail /login114, so the login dialog's callback takes the failure
        // path.
        standIn("down?route=/login114");
        calendarOf("17", "眼科");
        waitUntil("the 114 login", () -> shown("请输入114账号") != null);
        MaterialDialog login = shown("请输入114账号");
        ((EditText) login.findViewById(R.id.phone)).setText(newMobile());
        ((EditText) login.findViewById(R.id.password)).setText("12345");
        login.getActionButton(DialogAction.POSITIVE).performClick();
        // The failed login must show a toast and replace the dialog, just as a wrong code does.
        waitUntil("the failed login", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()) && shown("请输入114账号") != login);
    }

    @Test
    public void calendarFindsNoMoreDoctorsAfterTheyFailed() {
        assertNoMoreAfterFailed("getyydoc", () -> calendarOf("17", "眼科"));
    }

    @Test
    public void tipOpensDoctorsWithPlacesAndEachOpensTheDoctorTapped() {
        // Logs in first, unlike the calendar tests, so no 114 login dialog covers the tip.
        login();
        DutySourcesActivity calendar = calendarOf("12", "心内科");
        TextView tip = calendar.findViewById(R.id.tv_tips);
        waitUntil("the tip", () -> tip.getVisibility() == View.VISIBLE);
        tip.performClick();
        DutySourcesActivity2 doctors = startNext(calendar, DutySourcesActivity2.class);
        ListView list = doctors.findViewById(R.id.mListView);
        // Three rows are 心内科's three doctors with places. Rows 0 and 2 then give the first doctor
        // and the last one.
        waitUntil("心内科's doctors", () -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        assertEquals("1001", yidOfNext(doctors));
        list.performItemClick(null, 2, 0);
        assertEquals("1009", yidOfNext(doctors));
    }

    @Test
    public void doctorsWithPlacesFindNoMoreAfterTheyFailed() {
        // Builds the screen directly with a local hospital id and showTitle false, without going
        // through the tip.
        assertNoMoreAfterFailed("/hospital/getdoc", () -> Robolectric.buildActivity(DutySourcesActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), DutySourcesActivity2.class).putExtra("localHospitalId", "99123")
                        .putExtra("departmentName", "心内科").putExtra("showTitle", false)).setup().get());
    }

    @Test
    public void hospitalHeaderOverItsDoctorsAndEachOpensTheDoctorTapped() {
        HospitalDutySourcesActivity screen = Robolectric.buildActivity(HospitalDutySourcesActivity.class,
                departmentOfHospital1(HospitalDutySourcesActivity.class, "", "12", "心内科")).setup().get();
        ListView list = screen.findViewById(R.id.mListView);
        // Three rows: the hospital's header on row 0 and its two doctors below it. That is why the
        // doctor taps use positions 1 and 2 and not 0 and 1.
        waitUntil("the hospital over its 2 doctors", () -> list.getCount() == 3 && texts(list).contains("北京东华医院"));
        // The first five texts in the list come from the header: name, grade, insurance and the
        // two ratings.
        assertEquals(List.of("北京东华医院", "三级甲等", "医保定点", "医院环境 95%", "医疗服务 96%"), texts(list).subList(0, 5));
        list.performItemClick(null, 1, 0);
        assertEquals("1001", yidOfNext(screen));
        list.performItemClick(null, 2, 0);
        assertEquals("1002", yidOfNext(screen));
    }

    @Test
    public void hospitalFindsNoMoreDoctorsAfterTheyFailed() {
        assertNoMoreAfterFailed("getdoc", () -> Robolectric.buildActivity(HospitalDutySourcesActivity.class,
                departmentOfHospital1(HospitalDutySourcesActivity.class, "", "12", "心内科")).setup().get());
    }

    @Test
    public void daySlotsOpenThe114WebPageAndItsDoctorsOpenThatDoctor() throws Exception {
        // The operate answer is a web address, so a slot tap should open the web page and not a
        // dialog or a call.
        DutySourceDetailActivity day = todayWithBookingAt("https://gh.clinic-portal.example/");
        ListView list = day.findViewById(R.id.mListView);
        assertTrue(texts(list).containsAll(List.of("陈静", "预约", "眼科·医师")));
        // The last row is a doctor and opens that doctor's details.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals("1005", yidOfNext(day));

        // A one-slot array, because the lambda below cannot assign to a local variable.
        Intent[] web = new Intent[1];
        // Taps slot row 0 again on each poll until the started intent is for WebViewActivity,
        // because the slot's booking mode may still be loading.
        waitUntil("a slot tap to open the 114 web page", () -> {
            list.performItemClick(null, 0, 0);
            web[0] = shadowOf(day).getNextStartedActivity();
            return web[0].getComponent().getClassName().equals(WebViewActivity.class.getName());
        });
        // The address is the operate base followed by hospital 1 and department 17, today's date
        // and the department name percent-encoded. jingdu and weidu are left empty.
        assertEquals("https://gh.clinic-portal.example/common/dutysource/appoint/1/17.htm?dutyDate=" + LocalDate.now()
                + "&departmentName=%E7%9C%BC%E7%A7%91&jingdu=&weidu=", web[0].getStringExtra("url"));
        assertEquals("北京114预约挂号", web[0].getStringExtra("title"));
    }

    @Test
    public void dayListGivesTheItemOfEachRow() throws Exception {
        // An empty operate answer, as in the in-app booking test.
        ListView list = todayWithBookingAt("").findViewById(R.id.mListView);
        assertEquals("陈静", ((DutySourceDetail) list.getItemAtPosition(0)).getDoctorName());
        assertEquals("1005", ((Doctor) list.getItemAtPosition(list.getCount() - 1)).getUserid());
    }

    @Test
    public void dayFindsNoMoreDoctorsAfterTheyFailed() {
        // Builds the day by hand with the values the calendar would send, so the screen opens
        // without the calendar.
        DutySource today = new DutySource();
        today.setDutyDate(LocalDate.now().toString());
        today.setHospitalId("1");
        today.setDepartmentId("17");
        today.setDepartmentName("眼科");
        assertNoMoreAfterFailed("/hospital/getdoc", () -> Robolectric.buildActivity(DutySourceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DutySourceDetailActivity.class).putExtra("dutySource", today)).setup().get());
    }

    @Test
    public void daySlotDialsThe114LineWhenBookingIsByPhone() throws Exception {
        DutySourceDetailActivity day = todayWithBookingAt("010-114");
        // Grants CALL_PHONE up front so that the dial path is not stopped by a permission request.
        shadowOf(day.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ListView list = day.findViewById(R.id.mListView);
        waitUntil("a slot tap to offer the call", () -> {
            list.performItemClick(null, 0, 0);
            return shown("服务提醒") != null;
        });
        // In the 服务提醒 dialog the negative button is the one that dials.
        shown("服务提醒").getActionButton(DialogAction.NEGATIVE).performClick();
        Intent dial = shadowOf(day).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI carries the operate answer as it stands.
        assertEquals(Uri.parse("tel:010-114"), dial.getData());
    }

    @Test
    public void gh114BooksTheSlotForThePatientChosen() throws Exception {
        login();
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        // Saves a patient first so the patient chooser in the booking screen has a row to pick.
        fill(add, "李明", "110101199001011237", newMobile());
        afterLastClick();
        add.findViewById(R.id.btn_save).performClick();
        waitUntil("the patient saved", add::isFinishing);

        DutySourceDetailActivity day = todayWithBookingAt("");
        ((ListView) day.findViewById(R.id.mListView)).performItemClick(null, 0, 0);
        Gh114Activity booking = startNext(day, Gh114Activity.class);
        assertTrue(((TextView) booking.findViewById(R.id.tv_info)).getText().toString().contains("医生姓名：陈静\n就诊时间：" + LocalDate.now()));
        afterLastClick();
        booking.findViewById(R.id.btn_submit).performClick();
        // Submitting before a patient is chosen is refused with a toast and sends nothing.
        assertEquals("请选择就诊人", ShadowToast.getTextOfLatestToast());

        // Taps until the chooser dialog shows, because the patient list is fetched when asked for.
        waitUntil("the patients to choose from", () -> {
            booking.findViewById(R.id.tv_patient).performClick();
            return shown("请选择就诊人") != null;
        });
        clickRow(shown("请选择就诊人").getRecyclerView(), 0);
        assertEquals("李明", ((TextView) booking.findViewById(R.id.tv_patient)).getText().toString());
        afterLastClick();
        booking.findViewById(R.id.btn_submit).performClick();
        waitUntil("the booking's answer", () -> shown("预约结果") != null);
        assertEquals("预约成功", shown("预约结果").getContentView().getText().toString());
        shown("预约结果").getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the success dialog closes the booking screen.
        assertTrue(booking.isFinishing());
    }
}
