/*
 * Robolectric tests of booking against the local backend, each building its own screens from the
 * intents the previous screen started. The helpers form a chain: doctorPage() opens doctor 1001's
 * page and waits for the schedule, freeRow() finds the first morning that still has places,
 * openSlot() opens the booking form for it, and submit() sends the form and opens the success
 * page. State lives in the backend across screens, so places drop after a booking, a pulled or
 * reloaded list shows new orders, and asking the backend to let days pass turns an order finished.
 * main is set only by ordersTab(), and the tests that read it call that first.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.melnoza.bjghw.activity.AddPatientActivity;
import com.melnoza.bjghw.activity.CommentActivity;
import com.melnoza.bjghw.activity.DoctorDetailActivity;
import com.melnoza.bjghw.activity.GhActivity;
import com.melnoza.bjghw.activity.MainActivity;
import com.melnoza.bjghw.activity.OrderDetailActivity;
import com.melnoza.bjghw.activity.SuccActivity;
import com.melnoza.bjghw.activity.SuccActivity2;
import com.melnoza.bjghw.activity.VideoGhActivity;
import com.melnoza.bjghw.activity.YuyueActivity;
import com.melnoza.bjghw.callback.CallbackManager;
import com.melnoza.bjghw.callback.CallbackType;
import com.melnoza.bjghw.fragment.OrdersFourFragment;
import com.melnoza.bjghw.fragment.OrdersFragment;
import com.melnoza.bjghw.utils.Utils;
import com.willy.ratingbar.ScaleRatingBar;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking (GhActivity, VideoGhActivity), the success pages, 挂号记录, order detail, cancel and comment. */
public class BookingTest extends AppTestBase {

    /**
     * The ID number every booking uses; the form refuses the variant ending in 230 that the first
     * test types.
     */
    private static final String ID = "110101199001011237";

    /** A free slot opens GhActivity; a bad ID is refused; 提交 books the typed patient; SuccActivity opens its detail; the slot has one place fewer. */
    @Test
    public void freeSlotBooksTheTypedPatient() {
        login();
        DoctorDetailActivity doctor = doctorPage();
        // The first day whose morning label starts with 剩余.
        int row = freeRow(doctor);
        // The free places on that morning, kept to compare after booking.
        int left = places(doctor, row);
        GhActivity gh = openSlot(doctor, row);
        assertTrue(shows(gh, "王建国", "出诊医院： 北京东华医院", "就诊科室：心内科", "¥100"));
        // The time shown on the form, compared later with the success and detail pages.
        String when = ((TextView) gh.findViewById(R.id.duty_tv)).getText().toString();
        fill(gh, "张三", "110101199001011230", "13912345678");
        // Clicked directly: the ID check runs before any request, so its toast is there at once.
        gh.findViewById(R.id.btn_action).performClick();
        assertEquals("请输入正确的有效证件号", ShadowToast.getTextOfLatestToast());

        ((EditText) gh.findViewById(R.id.patient_id_et)).setText(ID);
        ((EditText) gh.findViewById(R.id.diseaseET1)).setText("胸闷");
        // submit() waits a second before the click, since quicker taps are dropped.
        SuccActivity succ = submit(gh, SuccActivity.class);
        assertTrue(shows(succ, "就诊时间：" + when, "医生姓名：王建国", "就诊医院：北京东华医院"));
        // The success page's rl_cancel entry opens the order's detail.
        succ.findViewById(R.id.rl_cancel).performClick();
        OrderDetailActivity detail = startNext(succ, OrderDetailActivity.class);
        assertTrue(shows(detail, "就诊人：张三", "就诊时间：" + when, "待就诊"));
        // A new doctor page loads the schedule again, where that morning now shows one place
        // fewer, e.g. 剩余12 becomes 剩余11.
        assertEquals(left - 1, places(doctorPage(), row));
    }

    /** 视频 on the doctor's page: a saved patient, no time refused, the first video time, SuccActivity2 and its detail. */
    @Test
    public void videoBookingPicksASavedPatientAndATime() {
        login();
        AddPatientActivity add = Robolectric.buildActivity(AddPatientActivity.class).setup().get();
        fill(add, "李四", ID, "13912345678");
        // Waits 300 ms before saving, so the tap is not dropped as too close to the one before.
        pause(300);
        add.findViewById(R.id.btn_save).performClick();
        // The add screen finishes once the backend has saved the patient.
        waitUntil("the saved patient", add::isFinishing);

        // The video booking reaches the saved patient only through the backend, so the save has to
        // finish first.
        DoctorDetailActivity doctor = doctorPage();
        doctor.findViewById(R.id.tv_activity_doctor_details_video).performClick();
        VideoGhActivity gh = startNext(doctor, VideoGhActivity.class);
        assertTrue(shows(gh, "远程视频门诊", "王建国", "选择时间"));
        // Taps again each round until the saved patients have loaded and the picker dialog
        // appears.
        waitUntil("the saved patients", () -> {
            gh.findViewById(R.id.get_patient_name).performClick();
            return ShadowDialog.getLatestDialog() instanceof MaterialDialog;
        });
        // Row 0 is the only saved patient; picking it fills the form with its ID.
        clickRow(((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView(), 0);
        assertEquals(ID, ((EditText) gh.findViewById(R.id.patient_id_et)).getText().toString());
        gh.findViewById(R.id.btn_action).performClick();
        // Without a chosen time the booking is refused before anything is sent.
        assertEquals("请选择就诊时间", ShadowToast.getTextOfLatestToast());

        TextView time = gh.findViewById(R.id.duty_tv);
        // Taps the time field each round until the times have loaded and the label changes from
        // 选择时间.
        waitUntil("the video times", () -> {
            time.performClick();
            return !time.getText().toString().equals("选择时间");
        });
        // The first video time offered is an afternoon.
        assertTrue(time.getText().toString().endsWith(" 下午"));
        gh.findViewById(R.id.tv_confirm).performClick();
        SuccActivity2 succ = submit(gh, SuccActivity2.class);
        succ.findViewById(R.id.rl_cancel).performClick();
        OrderDetailActivity detail = startNext(succ, OrderDetailActivity.class);
        // The detail shows the same time label that was chosen on the form.
        assertTrue(shows(detail, "就诊人：李四", "就诊医院：远程视频门诊", "就诊时间：" + time.getText()));
    }

    /** 挂号记录: empty, then the booking (RELOAD); its detail copies the address and cancels it; the list shows it cancelled. */
    @Test
    public void ordersTabShowsTheBookingAndItsCancel() {
        login();
        RecyclerView orders = ordersTab();
        // Before any booking the list shows its empty text.
        waitUntil("the empty view", () -> texts(orders).contains("暂无挂号记录"));
        // The booking happens in other screens; the list must show it without being pulled.
        book();
        waitUntil("the booking", () -> texts(orders).contains("待就诊"));
        // Row 0 is the only order.
        clickRow(orders, 0);
        OrderDetailActivity detail = startNext(main, OrderDetailActivity.class);
        assertTrue(shows(detail, "待就诊", "就诊人：张三"));
        // Tapping the address copies it to the clipboard.
        detail.findViewById(R.id.address_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("北京市东城区东华门大街12号", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Runs the main-thread work left by the copy before the cancel tap.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.tv_cancel).performClick();
        // The detail finishes once the backend confirms the cancel.
        waitUntil("the cancel", detail::isFinishing);
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The list changes by itself: the order shows 已取消 and no longer 待就诊.
        waitUntil("the cancelled order", () -> texts(orders).contains("已取消") && !texts(orders).contains("待就诊"));
    }

    /** An order list (OrdersFourFragment) takes RELOAD while it lives and lets go of it when destroyed. */
    @Test
    public void destroyedOrderListLetsGoOfReload() {
        // CallbackManager is a single shared instance, so this may be a callback kept from an
        // earlier test.
        Object before = CallbackManager.getInstance().getCallback(CallbackType.RELOAD);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the fragment's creation before the next assertion.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, OrdersFourFragment.newInstance(3)).commitNow();
        // The new fragment has replaced whatever RELOAD callback was there.
        assertNotSame(before, CallbackManager.getInstance().getCallback(CallbackType.RELOAD));
        host.destroy();
        // After destruction the slot is empty, not restored to the earlier callback.
        assertNull(CallbackManager.getInstance().getCallback(CallbackType.RELOAD));
    }

    /** Days later the pulled list shows it 已完成; 评价 posts tags, stars and text; the list and detail show it commented; 再次预约 opens the doctor's page with the review. */
    @Test
    public void finishedOrderIsCommented() {
        login();
        RecyclerView orders = ordersTab();
        book();
        waitUntil("the booking", () -> texts(orders).contains("待就诊"));
        // Asks the backend to move this user's orders 7 days on, found by the login token.
        standIn("elapse?days=7&token=" + Utils.getToken());
        // The list's parent is the refresh layout that the drag pulls down.
        pull((View) orders.getParent());
        // The pulled list shows the order finished, with its 去评价 link.
        waitUntil("the finished order", () -> texts(orders).containsAll(Arrays.asList("已完成", "去评价")));
        clickRow(orders, 0);
        OrderDetailActivity detail = startNext(main, OrderDetailActivity.class);
        assertTrue(shows(detail, "已完成", "评价"));
        detail.findViewById(R.id.tv_comment).performClick();
        // Only peeks, so startNext can still pop the intent; the recorded intent is later used to
        // hand the result back.
        Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
        CommentActivity comment = startNext(detail, CommentActivity.class);
        TagFlowLayout tags = comment.findViewById(R.id.id_flowlayout);
        // Five tags loaded from the backend.
        waitUntil("the tags", () -> tags.getChildCount() == 5);
        // Picks the second tag.
        tags.getChildAt(1).performClick();
        ((ScaleRatingBar) comment.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) comment.findViewById(R.id.edit_suggestion)).setText("看得很仔细");
        comment.findViewById(R.id.submitTv).performClick();
        waitUntil("the comment", comment::isFinishing);
        // Hands CommentActivity's result code to the detail, as Android would on return.
        shadowOf(detail).receiveResult(asked, shadowOf(comment).getResultCode(), null);
        // With the result in, the detail no longer shows 评价.
        assertFalse(shows(detail, "评价"));
        // The list also changes without a pull: 去评价 is gone.
        waitUntil("the commented order", () -> texts(orders).contains("已完成") && !texts(orders).contains("去评价"));
        // tv_aginst opens the doctor's page again.
        detail.findViewById(R.id.tv_aginst).performClick();
        DoctorDetailActivity doctor = startNext(detail, DoctorDetailActivity.class);
        RecyclerView reviews = doctor.findViewById(R.id.recyclerView);
        waitUntil("the review", () -> {
            // Scrolls to row 1 so the review row is laid out; retried until the reviews have
            // loaded.
            reviews.scrollToPosition(1);
            return shows(doctor, "看得很仔细");
        });
    }

    /** The old order list (YuyueActivity) hands its finished bean.Order to CommentActivity, which posts the comment. */
    @Test
    public void oldOrderListCommentsAFinishedOrder() {
        login();
        launchMain(); // the app's start: its 挂号记录 tab takes the RELOAD that CommentActivity runs
        book();
        // Seven days on, the booked order is finished.
        standIn("elapse?days=7&token=" + Utils.getToken());
        YuyueActivity yuyue = Robolectric.buildActivity(YuyueActivity.class).setup().get();
        ListView list = yuyue.findViewById(R.id.mGHListView);
        // The list has one row once the orders have loaded.
        waitUntil("the finished order", () -> list.getChildCount() == 1);
        // The finished row's status button opens CommentActivity for that order.
        list.getChildAt(0).findViewById(R.id.btn_status).performClick();
        CommentActivity comment = startNext(yuyue, CommentActivity.class);
        ((EditText) comment.findViewById(R.id.edit_suggestion)).setText("很好");
        // Only text is given; no tag or rating is set before sending.
        comment.findViewById(R.id.submitTv).performClick();
        waitUntil("the comment", comment::isFinishing);
    }

    /**
     * Set by ordersTab() and read by the tests that start the order detail from the launcher.
     */
    private MainActivity main;

    /** The launcher with 挂号记录 tapped; its list. */
    private RecyclerView ordersTab() {
        // Agrees to the terms and opens the launcher anew, so the returned list belongs to this
        // main.
        main = launchMain();
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // Runs the fragment work queued by the tab click, so the fragment's view exists.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrdersFragment) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        // Reached only when no OrdersFragment was added by the tab click.
        throw new AssertionError("no 挂号记录 tab");
    }

    /** 王建国 (1001) booked for 张三 at his first free morning. */
    private static void book() {
        DoctorDetailActivity doctor = doctorPage();
        GhActivity gh = openSlot(doctor, freeRow(doctor));
        fill(gh, "张三", ID, "13912345678");
        submit(gh, SuccActivity.class);
    }

    private static DoctorDetailActivity doctorPage() {
        // The doctor's id, hospital and department, which the booking form shows later.
        Intent intent = new Intent().putExtra("yid", "1001").putExtra("yyname", "北京东华医院").putExtra("catname", "心内科");
        DoctorDetailActivity doctor = Robolectric.buildActivity(DoctorDetailActivity.class, intent).setup().get();
        // A schedule list with an adapter means the backend's schedule has arrived.
        waitUntil("the schedule", () -> schedule(doctor) != null && schedule(doctor).getAdapter() != null);
        return doctor;
    }

    private static RecyclerView schedule(Activity doctor) {
        return doctor.findViewById(R.id.recycler_view);
    }

    /**
     * The morning label of a day row, after scrolling until that row is laid out.
     */
    private static TextView morning(Activity doctor, int row) {
        RecyclerView list = schedule(doctor);
        list.scrollToPosition(row);
        waitUntil("day " + row, () -> list.findViewHolderForAdapterPosition(row) != null);
        return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.duty_am_tv);
    }

    private static int freeRow(Activity doctor) {
        int row = 0;
        // No upper bound: if no morning has places, morning() fails the test after 15 seconds,
        // once the row is past the list's end.
        while (!morning(doctor, row).getText().toString().startsWith("剩余")) {
            row++;
        }
        return row;
    }

    private static int places(Activity doctor, int row) {
        // Strips 剩余 and parses the rest, e.g. 剩余12 gives 12; only rows found by freeRow() are
        // passed here, and they all start with 剩余.
        return Integer.parseInt(morning(doctor, row).getText().toString().replace("剩余", ""));
    }

    /** Taps the morning of that day; the page checks the login through the patients, then opens GhActivity. */
    private static GhActivity openSlot(DoctorDetailActivity doctor, int row) {
        morning(doctor, row).performClick();
        // Opening the form waits on a backend answer, so this waits for the start intent.
        waitUntil("GhActivity", () -> shadowOf(doctor).peekNextStartedActivity() != null);
        return startNext(doctor, GhActivity.class);
    }

    /** 提交 a second after any earlier tap (quicker taps are dropped), then the success page it opens. */
    private static <T extends Activity> T submit(GhActivity gh, Class<T> success) {
        pause(1000);
        gh.findViewById(R.id.btn_action).performClick();
        // The success page is started only after the backend has taken the order.
        waitUntil("the order", () -> shadowOf(gh).peekNextStartedActivity() != null);
        return startNext(gh, success);
    }

    /** Lets time pass: taps that follow the last one too closely are dropped. */
    private static void pause(long ms) {
        long later = System.currentTimeMillis() + ms;
        // Waits inside waitUntil, so the main looper keeps running during the pause.
        waitUntil("a moment", () -> System.currentTimeMillis() > later);
    }

    /**
     * True only if every given text is shown somewhere in the activity's window at the same time.
     */
    private static boolean shows(Activity activity, String... texts) {
        return texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList(texts));
    }

}
