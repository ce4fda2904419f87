/*
 * Checks MainActivity's tab switching and its home-screen popups with Robolectric and the stub
 * server. Tests that need the continue-reading popup write SpUtils values before building the
 * activity, because the popup is decided during setup. shown finds the single visible fragment in
 * the main container, and top returns the latest dialog only while it is showing. The ad tests
 * switch on fill in the ad classes and reset them in finally, so later tests run with the default.
 */
package com.galvovo.novel.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdStandIn;
import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.fragment.BookcityFragment2;
import com.galvovo.novel.fragment.BookshelfFragment;
import com.galvovo.novel.fragment.MakeMoneyFragment;
import com.galvovo.novel.fragment.MineFragment;
import com.galvovo.novel.util.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: four tabs, the continue-reading popup, the exit popup and tab switches asked for by a tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Asserts that at most one fragment in the main container is added and not hidden. Returns
     * that fragment, or null if none is visible.
     */
    private static Fragment shown(MainActivity a) {
        Fragment visible = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.layout_main_container && f.isAdded() && !f.isHidden()) {
                assertNull("one tab at a time", visible);
                visible = f;
            }
        }
        return visible;
    }

    private static Dialog top() {
        // getLatestDialog keeps returning the last dialog even after it is dismissed. The
        // isShowing check separates a live popup from a stale one.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void fourTabs_eachShowsItsFragment() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and tabs are parallel arrays: button ids[i] should bring up fragment class tabs[i].
        int[] ids = {R.id.radioButton_homepage, R.id.radioButton_strategy1, R.id.radioButton_strategy, R.id.radioButton_mine};
        Class<?>[] tabs = {BookshelfFragment.class, BookcityFragment2.class, MakeMoneyFragment.class, MineFragment.class};
        int bold = ContextCompat.getColor(a, R.color.colorPrimary);
        for (int i = 0; i < ids.length; i++) {
            ((RadioButton) a.findViewById(ids[i])).performClick();
            // Fragment transactions run on the main looper. Idling lets the switch finish before
            // shown is read.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment f = shown(a);
            assertEquals(tabs[i], f.getClass());
            assertNotNull(f.getView());
            // Exactly the clicked button is checked, and only that button uses the colorPrimary
            // text color.
            for (int j = 0; j < ids.length; j++) {
                RadioButton b = a.findViewById(ids[j]);
                assertEquals(i == j, b.isChecked());
                assertEquals("checked tab in the bold style", i == j, b.getCurrentTextColor() == bold);
            }
        }
    }

    @Test
    public void emptyShelf_sendsTheUserToTheBookCity() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The prompt appears only after the shelf has finished loading empty, so the test waits
        // for it before clicking.
        assertTrue(TestSupport.idleUntil(() -> a.findViewById(R.id.ll_top1).isShown()));
        a.findViewById(R.id.ll_top1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) a.findViewById(R.id.radioButton_strategy1)).isChecked());
        assertEquals(BookcityFragment2.class, shown(a).getClass());
    }

    private static void leaveBookUnfinished() {
        // Together these values describe a book left part-way through. The popup builds its title
        // from "title" and its chapter line from chapterStatus "2".
        SpUtils.putValue("BookId", 101);
        SpUtils.putValue("isLaseRead", false);
        SpUtils.putValue("title", "星河渡口");
        SpUtils.putValue("author", "林舟");
        SpUtils.putValue("chapterStatus", "2");
        SpUtils.putValue("coverImg", "");
    }

    @Test
    public void tencentNativeAd_isRequestedAtTheSizeSet() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.qq.e.comm.GDTStandIn.setFill(true);
        try {
            android.widget.FrameLayout box = new android.widget.FrameLayout(a);
            // The height of 100 is passed to setExpressViewHeight before Builder().loadAd() puts
            // the express view into box.
            new com.galvovo.novel.advertisement.nativead.TecentNativeAd(a, "ad", box).setExpressViewHeight(100).Builder().loadAd();
            assertTrue(TestSupport.idleUntil(() -> box.getChildCount() == 1));
            // The expected height comes from GDTStandIn.dp for this activity, not from the raw
            // 100.
            assertEquals(com.qq.e.comm.GDTStandIn.dp(a, 100), box.getChildAt(0).getLayoutParams().height);
        } finally {
            com.qq.e.comm.GDTStandIn.reset();
        }
    }

    @Test
    public void unfinishedBook_continueOpensTheReader() {
        leaveBookUnfinished();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The popup is already showing once setup returns, so no idling is needed before reading
        // it.
        Dialog popup = top();
        assertNotNull(popup);
        assertEquals("星河渡口", ((TextView) popup.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("上次阅读到第2章", ((TextView) popup.findViewById(R.id.tv_content)).getText().toString());

        popup.findViewById(R.id.tv_confirm).performClick();
        assertFalse(popup.isShowing());
        // Confirming writes isLaseRead as true and then starts the reader.
        assertEquals(Boolean.TRUE, SpUtils.getValue("isLaseRead", false));
        Intent read = shadowOf(a).getNextStartedActivity();
        assertEquals("com.galvovo.novel.activity.ReadDetailActivity", read.getComponent().getClassName());
    }

    @Test
    public void unfinishedBook_closeDismisses() {
        leaveBookUnfinished();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog popup = top();
        assertNotNull(popup.findViewById(R.id.tv_title));
        popup.findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
        // Closing the popup with iv_close starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void back_asksFirst_thenLeavesAndClears() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the activity has written MinuteTime. This makes the later check that leaving
        // removes the key meaningful.
        assertTrue(TestSupport.idleUntil(() -> SpUtils.getValue("MinuteTime", null) != null));
        SpUtils.putValue("isLaseRead", true);

        a.onBackPressed();
        Dialog exit = top();
        assertNotNull(exit.findViewById(R.id.tv_cancel));
        // In the exit popup, tv_confirm only dismisses it and keeps the activity running.
        // tv_cancel is the button that finishes the activity.
        exit.findViewById(R.id.tv_confirm).performClick();
        assertFalse(exit.isShowing());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        exit = top();
        exit.findViewById(R.id.tv_cancel).performClick();
        assertTrue(a.isFinishing());
        // Leaving removes both keys, so getValue falls back to the null default.
        assertNull(SpUtils.getValue("MinuteTime", null));
        assertNull(SpUtils.getValue("isLaseRead", null));
    }

    @Test
    public void unfinishedBook_popupShowsAFilledAd() {
        leaveBookUnfinished();
        TTAdStandIn.setFill(true);
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            // express_container inside the popup is where the filled ad view is placed.
            ViewGroup ad = top().findViewById(R.id.express_container);
            assertTrue(TestSupport.idleUntil(() -> ad.getChildCount() == 1));
        } finally {
            TTAdStandIn.reset();
        }
    }
}
