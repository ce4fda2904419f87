/*
 * Tests EventActivity under Robolectric: the title and URL it shows when started from the login
 * and coin screens, and what each method on its WebView's "android" JavaScript interface does.
 * follow clicks a view on a caller, takes the intent that caller started for a result, and builds
 * EventActivity from that intent. bridge fetches the object registered as "android", which is cast
 * to the activity itself. Shares are recorded by UMStandIn, reset around each test, and the test
 * server supplies users, H5 ids and invite posters.
 */
package com.galvovo.novel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.CoinActivity;
import com.galvovo.novel.activity.EventActivity;
import com.galvovo.novel.activity.FeedbackActivity;
import com.galvovo.novel.activity.LoginActivity;
import com.umeng.socialize.UMStandIn;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import novelserver.ServerState;

/** EventActivity: the page it is started with, and each call a page makes on its "android" bridge. */
@RunWith(RobolectricTestRunner.class)
public class EventPageTest {
    private ServerState server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        UMStandIn.reset();
    }

    @After
    public void tearDown() {
        UMStandIn.reset();
    }

    /** Clicks a caller's view and opens the EventActivity it asked for. */
    private static EventActivity follow(Activity caller, int viewId) {
        // Asserts that the started intent targets EventActivity before building it, so a click
        // that opens some other screen fails here.
        caller.findViewById(viewId).performClick();
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EventActivity.class, intent).setup().get();
    }

    private static String loaded(EventActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.wv_aboutus)).getLastLoadedUrl();
    }

    private static EventActivity bridge(EventActivity page) {
        // Returns null when no interface named "android" is registered; the last test depends on
        // this.
        return (EventActivity) shadowOf((WebView) page.findViewById(R.id.wv_aboutus)).getJavascriptInterface("android");
    }

    private static String title(EventActivity page) {
        return ((TextView) page.findViewById(R.id.title_name)).getText().toString();
    }

    private EventActivity invitePage(String phone) {
        // Logs in first, so the invite page opened from the coin screen's rl_hy entry is built for
        // that user.
        TestSupport.login(RuntimeEnvironment.getApplication(), phone);
        return follow(Robolectric.buildActivity(CoinActivity.class).setup().get(), R.id.rl_hy);
    }

    @Test
    public void agreementAndPrivacyPagesLoadTheirUrls() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventActivity agreement = follow(login, R.id.tv_fw);
        assertEquals("服务协议", title(agreement));
        assertEquals("http://d.readerapp.example/protocol-mobile.html", loaded(agreement));
        EventActivity privacy = follow(login, R.id.tv_ys);
        assertEquals("隐私条款", title(privacy));
        assertEquals("http://d.readerapp.example/privacy-mobile.html", loaded(privacy));
    }

    @Test
    public void invitePageLoadsWithTheUsersH5Id() {
        EventActivity page = invitePage("13900015001");
        String h5 = server.userByMobile("13900015001").getH5UserId();
        assertEquals("邀请好友", title(page));
        // The invite URL carries the user's H5 id rather than the login id.
        assertEquals("https://d.bookapp.example/share.html?userId=" + h5, loaded(page));
    }

    @Test
    public void weChatAndOnShare1ShareTheUsersInvitePoster() {
        EventActivity page = invitePage("13900015002");
        String userId = server.userByMobile("13900015002").getId();
        // The poster is fetched straight from the server so it can be compared with the shared
        // image.
        String poster = TestSupport.post("api/getUserInvite", "userId", userId)
                .getAsJsonObject("data").get("poster").getAsString();
        UMStandIn.setShareSucceeds(true);
        // The WeChat bridge call shares asynchronously, so the test waits for a share to be
        // recorded.
        bridge(page).WeChat();
        assertTrue(TestSupport.idleUntil(() -> UMStandIn.getLastShare() != null));
        assertEquals(SHARE_MEDIA.WEIXIN, UMStandIn.getLastShare().getPlatform());
        assertEquals(poster, UMStandIn.getLastShare().getImage().toUrl());
        assertTrue(UMStandIn.getLastShare().isSucceeded());

        // Clearing the record first means the next wait can only be satisfied by onShare1's own
        // share.
        UMStandIn.reset();
        bridge(page).onShare1();
        assertTrue(TestSupport.idleUntil(() -> UMStandIn.getLastShare() != null));
        assertEquals(poster, UMStandIn.getLastShare().getImage().toUrl());
    }

    @Test
    public void posterShareWithoutLoginShowsTheServersMessage() {
        // Started directly with only a title and URL and with no login, so the server refuses the
        // poster.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventActivity.class)
                .putExtra("title", "扫码领红包").putExtra("url", "http://invite.example/goinvite/goinvite.html");
        EventActivity page = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        bridge(page).WeChat();
        assertTrue(TestSupport.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        // A refused poster records no share at all.
        assertNull(UMStandIn.getLastShare());
    }

    @Test
    public void linkAndImageSharesGoThroughUmeng() {
        EventActivity page = bridge(invitePage("13900015003"));
        // These three shares are recorded at once, with no wait. onWaChat and onQQ share the same
        // link, title and description, and onShare shares the given image to WeChat.
        page.onWaChat();
        UMStandIn.Share share = UMStandIn.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        assertEquals("http://d.reader-portal.example/download.html", share.getWeb().toUrl());
        assertEquals("百年免费小说", share.getWeb().getTitle());
        assertEquals("海量小说免费看，阅读小说能赚钱！", share.getWeb().getDescription());

        page.onQQ();
        assertEquals(SHARE_MEDIA.QQ, UMStandIn.getLastShare().getPlatform());
        assertEquals("http://d.reader-portal.example/download.html", UMStandIn.getLastShare().getWeb().toUrl());

        page.onShare("http://img.example/card.png");
        assertEquals(SHARE_MEDIA.WEIXIN, UMStandIn.getLastShare().getPlatform());
        assertEquals("http://img.example/card.png", UMStandIn.getLastShare().getImage().toUrl());
    }

    @Test
    public void downloadFeedbackAndLoginCallsOpenTheirScreens() {
        EventActivity page = invitePage("13900015004");
        // The download call opens the given link with ACTION_VIEW instead of downloading inside
        // the app.
        bridge(page).ToDownload("http://d.reader-portal.example/app.apk");
        Intent view = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://d.reader-portal.example/app.apk", view.getDataString());

        // jsGetClickPic opens FeedbackActivity.
        bridge(page).jsGetClickPic();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // The bridge's sign-in request does nothing for a signed-in user...
        bridge(page).JsToAndroid();
        // Nothing was started, so the queue of started-for-result intents is empty.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        // ...and asks for login (request 1) once no "userId" is stored.
        page.getSharedPreferences("login", Context.MODE_PRIVATE).edit().remove("userId").commit();
        bridge(page).JsToAndroid();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The request code 1 is what ties the login result back to this page.
        assertEquals(1, login.requestCode);
    }

    @Test
    public void onlyTheOpenedSiteGetsTheBridge() {
        EventActivity page = invitePage("13900020001");
        WebView web = page.findViewById(R.id.wv_aboutus);
        // This page never loads plain-HTTP content into an HTTPS page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://news.example/story.html");   // a link to another site
        assertEquals("http://news.example/story.html", loaded(page));
        // After navigating away, no "android" interface is registered, so the foreign page has no
        // bridge. Loading a page on the opened page's own site registers it again.
        assertNull(bridge(page));
        client.shouldOverrideUrlLoading(web, "https://d.bookapp.example/rules.html");   // back on the page's own site
        assertNotNull(bridge(page));
    }
}
