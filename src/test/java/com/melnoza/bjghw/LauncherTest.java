/*
 * Launch tests for MainActivity: its four bottom tabs, the terms dialog and the home tab's data.
 * Agreeing to the terms stores "confirm" under the load preference, and that stored value keeps
 * the dialog from showing on the next launch.
 */
package com.melnoza.bjghw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPStaticUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.jude.rollviewpager.RollPagerView;
import com.melnoza.bjghw.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LauncherTest extends AppTestBase {

    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsFourTabsAndTheTermsUntilAgreed() {
        MainActivity main = launch();
        CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        // The titles are checked in order against the tab layout's title views.
        String[] titles = {"挂号预约", "挂号记录", "就诊人", "个人中心"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTitleView(i).getText().toString());
        }
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.confirmBtn).performClick();
        assertFalse(terms.isShowing());
        // Confirming stores "confirm" under the load key.
        assertEquals("confirm", SPStaticUtils.getString("load"));

        // After the second launch the latest dialog is still the one already dismissed, so no new
        // terms dialog was created.
        launch();
        assertEquals(terms, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeingLeavesTheApp() {
        MainActivity main = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        assertTrue(main.isFinishing());
        // Cancelling finishes the activity and stores nothing, so the key reads as an empty
        // string.
        assertEquals("", SPStaticUtils.getString("load"));
    }

    @Test
    public void homeTabFillsFromTheBackend() {
        MainActivity main = launch();
        // The RollPagerView's first child is its ViewPager. The wait needs at least one banner and
        // more than one department item.
        ViewPager banners = (ViewPager) ((RollPagerView) main.findViewById(R.id.pagerView)).getChildAt(0);
        RecyclerView departments = main.findViewById(R.id.home_recycler_view);
        waitUntil("banners and hot departments", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0
                && departments.getAdapter().getItemCount() > 1);
        assertTrue(texts(departments).contains("心内科"));
    }
}
