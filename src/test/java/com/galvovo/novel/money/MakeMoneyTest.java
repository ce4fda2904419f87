/*
 * Tests MakeMoneyFragment, the third tab of MainActivity, for a freshly logged-in user against the
 * stub server. setUp builds the activity, clicks the tab, and keeps the fragment and its view. The
 * daily sign-in reward dialog appears once the tab loads, and most tests start from it.
 * nextDialog, close, task and row advance the main looper while waiting for dialogs, countdowns
 * and list rows. Balances and the ledger are read through ServerState and direct posts.
 * TTAdStandIn fill is reset around each test, and tearDown takes the controller through destroy.
 */
package com.galvovo.novel.money;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdStandIn;
import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.activity.YqActivity;
import com.galvovo.novel.adapter.TasksUnAdapter;
import com.galvovo.novel.fragment.MakeMoneyFragment;
import com.galvovo.novel.model.TasksEntity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import novelserver.ServerState;

/** The make-money tab (tab 2 of MainActivity) for a signed-in user: sign-in, its video double, tasks. */
@RunWith(RobolectricTestRunner.class)
public class MakeMoneyTest {
    private ServerState server;
    private String userId;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private MakeMoneyFragment money;
    private View tab;

    @Before
    public void setUp() {
        server = TestSupport.server();
        TTAdStandIn.reset();
        userId = TestSupport.login(RuntimeEnvironment.getApplication(),
                "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.radioButton_strategy).performClick();
        shadowOf(getMainLooper()).idle();
        // The fragment manager holds every tab's fragment, so it is searched by type. If no
        // MakeMoneyFragment is found, money stays null and the next line throws.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MakeMoneyFragment) money = (MakeMoneyFragment) f;
        }
        tab = money.getView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        TTAdStandIn.reset();
    }

    /** Waits for a reward dialog other than previous and returns it. */
    private static Dialog nextDialog(Dialog previous) {
        // getLatestDialog keeps old dialogs, so a new dialog must be a different object from
        // previous and must be showing.
        assertTrue(TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    private static String coins(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_gold_coins)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Closes the reward dialog the way the user can: its close button, shown when the countdown ends. */
    private static void close(Dialog dialog) {
        // Five seconds of looper time run the countdown out. The close button must be visible
        // before it is clicked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        View close = dialog.findViewById(R.id.iv_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
    }

    /** The row of the task whose name starts with name, once the task list shows it. */
    private View task(String name) {
        ListView list = tab.findViewById(R.id.mListView1);
        // Each poll advances 20 ms of looper time so the ListView lays out rows that arrived since
        // the last poll.
        assertTrue(TestSupport.idleUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));   // a layout pass for new rows
            return row(list, name) != null;
        }));
        return row(list, name);
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            // Only rows currently laid out as children are searched. A prefix match is enough, and
            // the first matching row is returned.
            if (text(r, R.id.tv_name).startsWith(name)) return r;
        }
        return null;
    }

    @Test
    public void signsInOnceADayAndTheCoinsReachBalanceAndLedger() {
        Dialog dialog = nextDialog(null);
        // The day-1 reward of 18 coins is credited by the time the dialog shows, and the double
        // offer (tv_remove) is visible.
        assertEquals("恭喜获得18枚金币", coins(dialog));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_remove).getVisibility());
        assertEquals("18.00", server.goldCoins(userId));
        JsonObject ledger = TestSupport.post("api/getGoldCoinsList", "userId", userId, "offset", "1", "limit", "10");
        JsonArray rows = ledger.getAsJsonArray("data");
        assertEquals(1, rows.size());
        assertEquals("第1天签到", rows.get(0).getAsJsonObject().get("title").getAsString());

        close(dialog);   // RefreshTask: days and balance reload
        // Closing the dialog reloads the tab, which then shows one sign-in day and the balance
        // line.
        assertTrue(TestSupport.idleUntil(() -> "¥0.01".equals(text(tab, R.id.tv_money)) && "1".equals(text(tab, R.id.tv_days))));

        JsonObject again = TestSupport.post("api/receiveSignIn", "userId", userId);
        // A second sign-in on the same day is refused with 10001, and the balance stays at 18.00.
        assertEquals("10001", again.get("code").getAsString());
        assertEquals("18.00", server.goldCoins(userId));
    }

    @Test
    public void doubleIsCreditedAfterAFilledRewardVideo() {
        Dialog signIn = nextDialog(null);
        // Fill must be switched on before the double button is tapped so the reward video loads.
        TTAdStandIn.setFill(true);
        signIn.findViewById(R.id.tv_remove).performClick();
        Dialog doubled = nextDialog(signIn);
        assertEquals("恭喜获得18.00枚金币", coins(doubled));
        assertEquals(View.GONE, doubled.findViewById(R.id.tv_remove).getVisibility());
        // 18 for the sign-in plus 18 for the double gives 36.00. The second dialog offers no
        // further double.
        assertEquals("36.00", server.goldCoins(userId));
    }

    @Test
    public void aTaskIsClaimedOnceAndItsCoinsCredited() {
        Dialog signIn = nextDialog(null);
        View newcomer = task("新人奖励");   // the phone is bound, so it can be claimed
        assertEquals("立即领取", text(newcomer, R.id.tv_qwc));
        newcomer.findViewById(R.id.tv_qwc).performClick();
        Dialog claimed = nextDialog(signIn);
        assertEquals("恭喜获得100.00枚金币", coins(claimed));
        // 18 for the sign-in plus 100 for the newcomer task gives 118.00.
        assertEquals("118.00", server.goldCoins(userId));

        close(claimed);
        assertTrue(TestSupport.idleUntil(() -> "已完成".equals(text(task("新人奖励"), R.id.tv_qwc))));
        task("新人奖励").findViewById(R.id.tv_qwc).performClick();   // a done task: no claim is sent
        shadowOf(getMainLooper()).idle();
        // The same dialog object is still the latest, which proves no second claim dialog opened.
        assertSame(claimed, ShadowDialog.getLatestDialog());
        // The server also refuses a repeat claim of task 1, so the balance stays at 118.00.
        assertEquals("10001", TestSupport.post("api/getReceive", "userId", userId, "taskId", "1").get("code").getAsString());
        assertEquals("118.00", server.goldCoins(userId));
    }

    @Test
    public void aDailyTaskClaimOffersTheDouble() {
        Dialog signIn = nextDialog(null);
        TestSupport.post("api/completeTask", "userId", userId);   // one share done
        close(signIn);
        // Once the sign-in dialog is closed, the list reloads, and the share task becomes
        // claimable after the completeTask post.
        assertTrue(TestSupport.idleUntil(() -> "立即领取".equals(text(task("每日分享"), R.id.tv_qwc))));
        task("每日分享").findViewById(R.id.tv_qwc).performClick();
        Dialog claimed = nextDialog(signIn);
        assertEquals("恭喜获得10.00枚金币", coins(claimed));
        // This claim dialog still shows the double offer.
        assertEquals(View.VISIBLE, claimed.findViewById(R.id.tv_remove).getVisibility());
    }

    @Test
    public void aTaskTapOpensTheScreenTheCodeNames() {
        View invite = task("填写邀请码");
        assertNull("a task the tab can't claim isn't listed", row(tab.findViewById(R.id.mListView1), "分享文章"));
        while (shadowOf(activity).getNextStartedActivity() != null) ;   // what MainActivity started itself
        invite.findViewById(R.id.tv_qwc).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YqActivity.class.getName(), started.getComponent().getClassName());

        task("每日分享").findViewById(R.id.tv_qwc).performClick();   // go to the book city tab
        shadowOf(getMainLooper()).idle();
        assertTrue(((RadioButton) activity.findViewById(R.id.radioButton_strategy1)).isChecked());
        // Switching tabs hides the money fragment rather than removing it.
        assertTrue(money.isHidden());
    }

    @Test
    public void aRecycledSampleTaskRowShowsItsOwnTask() {   // the signed-out list's adapter
        // Three tasks, with ids 2, 7 and 14, are parsed from JSON and bound by the adapter with
        // money passed in.
        TasksUnAdapter adapter = new TasksUnAdapter(activity, new Gson().fromJson("{\"data\":["
                + "{\"id\":\"2\",\"name\":\"每日分享\",\"status\":\"0\"},{\"id\":\"7\",\"name\":\"看视频\",\"status\":\"0\"},"
                + "{\"id\":\"14\",\"name\":\"分享文章\",\"status\":\"0\"}]}", TasksEntity.class).getData(), money);
        View row = adapter.getView(0, null, null);
        adapter.getView(1, row, null);   // recycled for a task with no icon of its own
        assertEquals("看视频", text(row, R.id.tv_name));
        adapter.getView(2, row, null);
        // The row reused for task 14 must show the article icon from its background resource id,
        // so an icon left over from an earlier binding fails the check.
        assertEquals(R.mipmap.icon_article, shadowOf(((ImageView) row.findViewById(R.id.iv_head)).getBackground()).getCreatedFromResId());
    }
}
