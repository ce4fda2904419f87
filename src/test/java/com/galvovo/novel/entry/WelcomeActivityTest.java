/*
 * Walks WelcomeActivity's startup against the stub server, with permissions denied until granted.
 * The order is: an update dialog when the server reports a newer version, then the first-run
 * agreement, then the permission request, and finally the start of MainActivity and finish. Tests
 * set the latest version on ServerState before building the activity. tearDown puts back version
 * 1, the state in which no update is offered. dialogWith and top pick the showing dialog by a view
 * id that only that dialog contains.
 */
package com.galvovo.novel.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import novelserver.NovelServer;
import novelserver.ServerState;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The way in: update check, first-run agreement, permissions, splash strategy, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RuntimePermissions.class)
public class WelcomeActivityTest {

    /**
     * Server state shared with the app through TestSupport.server. Tests change the advertised
     * latest version through it.
     */
    private ServerState server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @After
    public void tearDown() {
        server.setLatestVersion(1, "1.0.0", false);
    }

    /** The dialog on top once the one showing ids appears (the agreement has tv_fw, the update offer tv_version). */
    private static Dialog dialogWith(int id) {
        // The idleUntil result is ignored here. If the wait times out, the method returns null so
        // that callers can assert with their own message.
        TestSupport.idleUntil(() -> top() != null && top().findViewById(id) != null);
        Dialog d = top();
        // Checks again because the wait above may have timed out with another dialog, or none, on
        // top.
        return d != null && d.findViewById(id) != null ? d : null;
    }

    private static Dialog top() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void firstStart_agreeAndGrant_reachesMain() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog rule = dialogWith(R.id.tv_fw);
        assertNotNull("agreement shown", rule);
        assertNull("no update offered for the current version", rule.findViewById(R.id.tv_version));

        // tv_ty is the agree button. It closes the dialog and stores isfirst=false in the
        // "isfirst" preferences.
        rule.findViewById(R.id.tv_ty).performClick();
        assertFalse(rule.isShowing());
        assertFalse(a.getSharedPreferences("isfirst", Context.MODE_PRIVATE).getBoolean("isfirst", true));

        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertNotNull("permissions requested", asked);
        // The permissions are granted on the application first, so any later checkPermission,
        // routed through RuntimePermissions, answers granted. Only then is the result callback
        // delivered, as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // The one-element array lets the lambda keep the intent it popped. Intents without a
        // component are passed over, and polling continues until an explicit start appears.
        Intent[] started = new Intent[1];   // the system's permission screen may come first
        assertTrue(TestSupport.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null
                && started[0].getComponent() != null));
        assertEquals("com.galvovo.novel.activity.MainActivity", started[0].getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void disagree_staysWithTheMessage() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog rule = dialogWith(R.id.tv_fw);
        // tv_bty is the disagree button.
        rule.findViewById(R.id.tv_bty).performClick();

        assertEquals("请您同意授权，否则将无法使用中华头条极速版", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // With a default of false, this passes only if a true value is actually stored, not merely
        // when the key is absent.
        assertTrue(a.getSharedPreferences("isfirst", Context.MODE_PRIVATE).getBoolean("isfirst", false));
    }

    @Test
    public void agreementLinks_openThePages() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog rule = dialogWith(R.id.tv_fw);
        // Each agreement link starts EventActivity with the page's title and url extras.
        rule.findViewById(R.id.tv_fw).performClick();
        Intent fw = shadowOf(a).getNextStartedActivity();
        assertEquals("com.galvovo.novel.activity.EventActivity", fw.getComponent().getClassName());
        assertEquals("服务协议", fw.getStringExtra("title"));
        assertEquals("http://d.reader-app.example/protocol-mobile.html", fw.getStringExtra("url"));

        rule.findViewById(R.id.tv_ys).performClick();
        Intent ys = shadowOf(a).getNextStartedActivity();
        assertEquals("隐私条款", ys.getStringExtra("title"));
        assertEquals("http://d.reader-app.example/privacy-mobile.html", ys.getStringExtra("url"));
    }

    @Test
    public void newerVersion_offersUpdate_downloadThenClose() throws Exception {
        // Version 2 with the forced flag false is an optional update.
        server.setLatestVersion(2, "1.1.0", false);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog update = dialogWith(R.id.tv_version);
        assertNotNull("update offered", update);
        assertEquals("1.1.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());

        update.findViewById(R.id.tv_ty).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued. Its URI is then fetched from the server to show that the
        // named file exists.
        assertEquals(1, shadowOf(dm).getRequestCount());
        String apk = shadowOf(shadowOf(dm).getRequest(0)).getUri().toString();   // the server has the file it names
        assertEquals(200, ((HttpURLConnection) new URL(apk).openConnection()).getResponseCode());
        assertEquals("正在下载...", ShadowToast.getTextOfLatestToast());

        update.findViewById(R.id.iv_close).performClick();
        assertFalse(update.isShowing());
        // Closing an optional update moves on to the agreement instead of finishing the activity.
        assertNotNull("then the agreement", dialogWith(R.id.tv_fw));
        assertFalse(a.isFinishing());
    }

    @Test
    public void forcedUpdate_closeLeavesTheApp() {
        // With the forced flag true, closing the offer finishes the activity.
        server.setLatestVersion(2, "1.1.0", true);
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog update = dialogWith(R.id.tv_version);
        assertNotNull(update);
        update.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void deniedPermissions_askAgain_thenSendToSettings() {
        WelcomeActivity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        dialogWith(R.id.tv_fw).findViewById(R.id.tv_ty).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        int[] denied = new int[first.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // With the rationale set to true, the denial leads to a re-ask dialog. It has no tv_fw, so
        // it is not the agreement, and agreeing in it records a new request.
        for (String p : first.requestedPermissions) shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        a.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, denied);
        Dialog again = top();
        assertNotNull("asks again", again);
        assertNull(again.findViewById(R.id.tv_fw));
        again.findViewById(R.id.tv_ty).performClick();
        assertFalse(again.isShowing());
        ShadowActivity.PermissionsRequest second = shadowOf(a).getLastRequestedPermission();
        // This is a reference comparison: the second request is a new PermissionsRequest object.
        assertTrue(second != first);

        // The rationale is now false, so the second denial leads to a dialog whose tv_ty opens the
        // app details settings screen.
        for (String p : first.requestedPermissions) shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        a.onRequestPermissionsResult(second.requestCode, second.requestedPermissions, denied);
        top().findViewById(R.id.tv_ty).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    /** Agrees in the first-run dialog, grants what is asked and expects the start to end in MainActivity. */
    private static void agreeGrantAndReachMain(WelcomeActivity a) {
        Dialog rule = dialogWith(R.id.tv_fw);
        assertNotNull("agreement shown", rule);
        rule.findViewById(R.id.tv_ty).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        Intent[] started = new Intent[1];
        assertTrue(TestSupport.idleUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null
                && started[0].getComponent() != null));
        assertEquals("com.galvovo.novel.activity.MainActivity", started[0].getComponent().getClassName());
    }

    @Test
    public void noNetwork_startGoesOnWithoutUpdateOrAd() {
        // The whole startup runs inside TestSupport.offline, and it must still reach MainActivity.
        TestSupport.offline(() -> agreeGrantAndReachMain(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
    }

    @Test
    public void serverError_startShowsItAndGoesOn() throws IOException {
        MockWebServer busy = new MockWebServer();   // answers every request with the server's business error
        busy.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // "10001" is the server's business-error code. The test expects its message to be
                // shown as a toast while startup carries on.
                return new MockResponse().setBody("{\"code\":\"10001\",\"message\":\"服务繁忙\"}");
            }
        });
        busy.start();
        // The app is pointed at busy through the property NovelServer reads. finally calls
        // NovelServer.start again and only then shuts busy down.
        System.setProperty(NovelServer.URL_PROPERTY, busy.url("/").toString());
        try {
            agreeGrantAndReachMain(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
            assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
        } finally {
            NovelServer.start();
            busy.shutdown();
        }
    }
}
