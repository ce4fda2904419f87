package com.galvovo.novel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.LoginActivity;
import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.activity.SettingActivity;
import com.galvovo.novel.model.RefreshLogin;
import com.umeng.socialize.UMStandIn;
import com.umeng.socialize.bean.SHARE_MEDIA;

import novelserver.NovelServer;
import novelserver.ServerState;
import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Phone and WeChat login, the Mine tab in both states, and logout from the settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ServerState server;
    private Context app;
    /**
     * Holds the last RefreshLogin posted during a test; it stays null if none was posted.
     */
    private RefreshLogin posted;

    @Before
    public void setUp() {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        UMStandIn.reset();
    }

    @Subscribe
    public void onLogin(RefreshLogin event) {
        // A default-mode subscriber runs on the posting thread, so the field is set by the time
        // the post returns.
        posted = event;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** MainActivity as the login starts it, on the Mine tab. */
    private ActivityController<MainActivity> mineTab(Intent intent) {
        // The idle runs the work posted by the tab switch before the caller looks up the tab's
        // views.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main.get().findViewById(R.id.radioButton_mine).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void phoneLoginStoresTheUserAndMineShowsNameAndCoins() throws Exception {
        // A fixed ANDROID_ID lets the test wait for the device record that LoginActivity registers
        // with the server.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-13201");
        ActivityController<MainActivity> home = mineTab(new Intent(app, MainActivity.class));   // 点击登录 from here
        // The home pauses and stops as it does when the login screen covers it. Later it gets the
        // login's intent.
        home.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> server.devices().containsKey("device-13201")));

        // With the phone field empty, the code request only shows a toast.
        login.findViewById(R.id.tv_sms).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800013201");
        login.findViewById(R.id.tv_sms).performClick();
        // The button text turns into a countdown once the code has been sent.
        assertTrue(TestSupport.idleUntil(() -> text(login, R.id.tv_sms).endsWith("秒后重发")));
        String code = server.lastSmsCode("13800013201");
        assertNotNull(code);

        ((EditText) login.findViewById(R.id.et_sms)).setText(code.equals("000000") ? "111111" : "000000");
        // Login is refused until the agreement box is checked. After that, the wrong code gets the
        // server's error and the screen stays open.
        login.findViewById(R.id.rl_qr).performClick();
        assertEquals("请阅读服务协议和隐私条款", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.cb_login).performClick();
        login.findViewById(R.id.rl_qr).performClick();
        assertTrue(TestSupport.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_sms)).setText(code);
        login.findViewById(R.id.rl_qr).performClick();
        assertTrue(TestSupport.idleUntil(login::isFinishing));
        String userId = server.userByMobile("13800013201").getId();
        assertEquals(userId, app.getSharedPreferences("login", 0).getString("userId", ""));
        assertNotNull(posted);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // one home per task: the home below gets the intent instead of a second one stacked on it
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode);

        // A finished news item adds coins, so the Mine tab has a non-zero balance to show.
        TestSupport.post("headlines/finishNews", "userId", userId, "newsId", "n-13201");
        String coins = server.goldCoins(userId);
        assertFalse(coins.startsWith("0"));
        // newIntent on the stopped home, then restart, start and resume, matches a singleTask
        // activity receiving the intent.
        MainActivity main = home.newIntent(next).restart().start().resume().get();
        assertTrue(TestSupport.idleUntil(() -> "书友3201".equals(text(main, R.id.tv_name))));
        // The tab shows the balance cut at its last dot; for example, 12.50 shows as 12.
        assertEquals(coins.substring(0, coins.lastIndexOf('.')), text(main, R.id.tv_jrjb));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
    }

    @Test
    public void weChatLoginWorksOnlyWithASignedInClient() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_ys).performClick();
        assertEquals("隐私条款", shadowOf(login).getNextStartedActivity().getStringExtra("title"));
        login.findViewById(R.id.rl_wechat).performClick();
        assertEquals("请阅读服务协议和隐私条款", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.cb_login).performClick();
        login.findViewById(R.id.rl_wechat).performClick();
        // With no WeChat account set, the click leaves the login screen open.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(login.isFinishing());

        // Once a signed-in WeChat account is set, the same click completes login, and the server
        // stores the account's nickname as the user's name.
        UMStandIn.setAccount(SHARE_MEDIA.WEIXIN, "wx-13202", "微信书友", "", "1");
        login.findViewById(R.id.rl_wechat).performClick();
        assertTrue(TestSupport.idleUntil(login::isFinishing));
        String userId = app.getSharedPreferences("login", 0).getString("userId", "");
        assertEquals("微信书友", server.user(userId).getName());
    }

    @Test
    public void logoutReturnsMineToLoggedOut() {
        TestSupport.login(app, "13800013203");
        ActivityController<MainActivity> main = mineTab(new Intent(app, MainActivity.class));
        assertTrue(TestSupport.idleUntil(() -> "书友3203".equals(text(main.get(), R.id.tv_name))));

        main.get().findViewById(R.id.rl_my_setting).performClick();
        Intent settings = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Main is paused while the settings screen is on top and resumed after it finishes. The
        // checks below expect the Mine tab to show the logout after that resume.
        main.pause();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.rl_tuichu).performClick();
        assertTrue(setting.isFinishing());
        main.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("", app.getSharedPreferences("login", 0).getString("userId", ""));
        assertEquals("", app.getSharedPreferences("login", 0).getString("userIdh5", ""));   // no old withdraw page
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.rl_unlogin).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.rl_login).getVisibility());
        // Logged out, the coin field shows 0, and tapping the logged-out area starts
        // LoginActivity.
        assertEquals("0", text(main.get(), R.id.tv_jrjb));
        main.get().findViewById(R.id.rl_mine_gl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wholeNumberCoinsShowAsSent() throws Exception {
        TestSupport.login(app, "13900040001");
        MockWebServer proxy = TestSupport.editing("api/getUserInfo", data -> {
            data.addProperty("goldCoins", "128");
            data.addProperty("todayGoldCoins", "8");
        });
        try {
            MainActivity main = mineTab(new Intent(app, MainActivity.class)).get();
            // The proxy sends whole-number coins, which the tab shows exactly as sent, with
            // nothing cut off.
            assertTrue(TestSupport.idleUntil(() -> "128".equals(text(main, R.id.tv_jrjb))));
            assertEquals("8", text(main, R.id.tv_jrjbjr));
        } finally {
            // The property is reset before the proxy shuts down, so no later request goes to a
            // closed port.
            NovelServer.start();
            proxy.shutdown();
        }
    }
}
