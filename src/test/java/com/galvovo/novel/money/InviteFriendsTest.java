/*
 * Tests YQHYActivity against the stub server with two users. setUp logs in an inviter, then logs
 * in a friend who fills in the inviter's code, then logs the inviter back in. The activity
 * therefore opens for the inviter with one friend's coins waiting to be claimed. UMStandIn records
 * shares and is reset before and after each test, so no share carries over between tests.
 */
package com.galvovo.novel.money;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.YQHYActivity;
import com.umeng.socialize.UMStandIn;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import novelserver.ServerState;

/** YQHYActivity (invite friends), started directly: a friend's coins, the invite code, the poster share. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {
    private ServerState server;
    private String userId;
    private YQHYActivity activity;

    private static String phone() {
        // Microseconds modulo 10^8, zero-padded to eight digits. For example, nanoTime
        // 5123456789000 gives 5123456789 µs, then 23456789, then the number 13723456789.
        return "137" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        UMStandIn.reset();
        Context ctx = RuntimeEnvironment.getApplication();
        String inviterPhone = phone();
        userId = TestSupport.login(ctx, inviterPhone);
        String friend = TestSupport.login(ctx, phone());
        // The code comes from the server's record of the inviter. The post names the friend's id,
        // which ties the friend to the inviter.
        TestSupport.post("api/fillCode", "userId", friend, "code", server.user(userId).getInviteCode());
        TestSupport.login(ctx, inviterPhone);   // the inviter is the one signed in
        activity = Robolectric.buildActivity(YQHYActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        UMStandIn.reset();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFriendsCoinsAreClaimedOnTheFriendsTab() {
        // The friend count is "1个". Waiting for it also ensures the data has loaded before tv_hy
        // is read.
        assertTrue(TestSupport.idleUntil(() -> "1个".equals(text(R.id.tv_dqjb))));
        assertEquals("100.00金币", text(R.id.tv_hy));
        ((XTabLayout) activity.findViewById(R.id.tab_layout1)).getTabAt(1).select();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_rcrw).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bxrw).getVisibility());

        ListView friends = activity.findViewById(R.id.mListView2);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));   // a layout pass for the rows
        // The only friend is in row 0, and its claim button reads "领取" until it is used.
        TextView get = friends.getChildAt(0).findViewById(R.id.tv_friend_get);
        assertEquals("领取", get.getText().toString());
        get.performClick();
        assertTrue(TestSupport.idleUntil(() -> "100.00金币".equals(text(R.id.tv_jrjb))));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // After the claim, the pending amount drops to zero and the server balance equals the
        // 100.00 claimed.
        assertEquals("0.00金币", text(R.id.tv_hy));
        assertEquals("100.00", server.goldCoins(userId));
    }

    @Test
    public void theInviteCodeIsShownAndCopied() {
        String code = server.user(userId).getInviteCode();
        // The code is shown behind a fixed label, and tv_fz copies only the bare code.
        assertTrue(TestSupport.idleUntil(() -> ("我的邀请码：" + code).equals(text(R.id.tv_code))));
        activity.findViewById(R.id.tv_fz).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theInvitePosterIsSharedToWeChat() {
        // With shares set to succeed, the test checks that the poster image URL contains poster/
        // followed by the inviter's id.
        UMStandIn.setShareSucceeds(true);
        activity.findViewById(R.id.tv_yqhy).performClick();
        assertTrue(TestSupport.idleUntil(() -> UMStandIn.getLastShare() != null));
        UMStandIn.Share share = UMStandIn.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertTrue(share.isSucceeded());
        assertTrue(share.getImage().toUrl(), share.getImage().toUrl().contains("poster/" + userId));
    }
}
