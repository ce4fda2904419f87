/*
 * Drives the app from its launcher activity as a host would, without user input. visit starts an
 * activity with Robolectric, and settle runs the main looper in step with real time until the
 * screen stops changing. shoot then renders that screen to a PNG. After that, either a new
 * permission request is granted, or the next activity the app started inside its own package is
 * built and resumed. The fields carry state across this loop: the screen count, the last screen
 * text saved, the last request answered and the last toast logged.
 */
package com.galvovo.novel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.galvovo.novel.activity.WelcomeActivity;
import com.galvovo.novel.entry.RuntimePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import novelserver.NovelServer;

/**
 * The start command (not part of the normal test run; run it with
 * {@code mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false}).
 *
 * <p>It plays the host and nothing more: starts the API stand-in and points the app at it, launches
 * the launcher activity (WelcomeActivity) the way the system does, lets time pass, grants the
 * runtime permissions the app asks for (they start out denied, as on a device: RuntimePermissions), starts each activity of the app that the app itself asks
 * for, and saves a PNG of every screen it reaches (the activity with its dialogs on top) under
 * target/screens/. It never clicks: where the app waits for the user, the run ends.
 *
 * <p>A new device starts with no app data, so the first-run agreement is where a run stops. With
 * {@code -Dlaunch.agreed=true} the device instead keeps the app's data from an earlier start in
 * which the user agreed (the "isfirst" preference WelcomeActivity writes), so the run goes on
 * through the permissions and the splash to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RuntimePermissions.class)
public class Launch {

    /** How long a screen must stay unchanged before it counts as reached. */
    private static final long QUIET_MS = 2000;
    /** The longest wait for one screen to settle. */
    private static final long SETTLE_MS = 20000;
    /** The most screens one run visits (the app could keep starting activities). */
    private static final int MAX_SCREENS = 12;
    /**
     * Each step of settle sleeps this long and advances the looper clock by the same amount, so
     * posted delays fire about when they would on a device.
     */
    private static final long STEP_MS = 50;

    private final File dir = new File("target/screens");
    /**
     * Counts the screens saved so far; it numbers the file names and caps the loop at MAX_SCREENS.
     */
    private int shots;
    private String lastToast;
    /**
     * Holds the request last granted. It is compared by identity, so the same request is not
     * answered twice while its activity stays on screen.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Holds the state text of the last saved screen, so an activity that looks the same after a
     * permission grant is not saved a second time.
     */
    private String lastShot;

    @Test
    public void run() throws Exception {
        NovelServer server = NovelServer.start();
        System.out.println("[launch] API stand-in at " + server.url());
        dir.mkdirs();
        File[] old = dir.listFiles();
        // Only PNGs from an earlier run are removed; any other file in the directory stays.
        if (old != null) for (File f : old) if (f.getName().endsWith(".png")) f.delete();
        if (Boolean.getBoolean("launch.agreed")) {
            // Written before any activity starts, so WelcomeActivity reads the agreed state from
            // its first launch.
            RuntimeEnvironment.getApplication().getSharedPreferences("isfirst", Context.MODE_PRIVATE)
                    .edit().putBoolean("isfirst", false).commit();
            System.out.println("[launch] app data from an earlier start: the agreement was accepted");
        }
        try {
            visit(launcherIntent());
        } finally {
            NovelServer.stop();
        }
    }

    /** The launcher intent, resolved from the manifest as the home screen does. */
    private static Intent launcherIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // If the manifest yields no launch intent, one is built by hand for WelcomeActivity.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, WelcomeActivity.class.getName());
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private void visit(Intent intent) throws Exception {
        ActivityController<? extends Activity> current = start(intent);
        // Each pass settles the activity, may save a shot, and then either answers a permission
        // request and loops again on the same activity, or moves on. The shot count bounds the run
        // even if the app keeps starting activities.
        while (current != null && shots < MAX_SCREENS) {
            Activity activity = current.get();
            settle(activity);
            String seen = state(activity);
            if (!activity.isFinishing() && !seen.equals(lastShot)) {   // a closing screen or an unchanged one is not shot again
                lastShot = seen;
                shoot(activity);
            }

            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
            // Only a request not seen before is granted. The continue settles the same activity
            // again, since the grant may change its screen or start another activity.
            if (asked != null && asked != answered) {
                answered = asked;
                grant(activity, asked);
                continue;
            }

            Intent next = nextOwnActivity(shadow);
            if (next == null) {
                System.out.println("[launch] " + name(activity) + (activity.isFinishing()
                        ? " closed itself; nothing further was started"
                        : " waits for the user; done"));
                return;
            }
            // Follows the system's order: the old activity pauses before the new one starts, and
            // stops only after that. An old activity that called finish is also destroyed.
            current.pause();
            ActivityController<? extends Activity> started = start(next);
            if (activity.isFinishing()) {
                current.stop().destroy();
            } else {
                current.stop();
            }
            current = started;
        }
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) throws ClassNotFoundException {
        // The intent must name a component. Both launcherIntent and nextOwnActivity set one, so
        // getComponent is non-null here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("[launch] starting " + cls.getSimpleName() + describeExtras(intent));
        // setup takes the activity through create, start, postCreate, resume and visible in that
        // order.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** The next activity of this app that the activity asked for; other intents are listed and skipped. */
    private static Intent nextOwnActivity(ShadowActivity shadow) {
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        // getNextStartedActivity removes each intent from the queue, so skipped intents are not
        // seen again later.
        while ((next = shadow.getNextStartedActivity()) != null) {
            ComponentName c = next.getComponent();
            if (c == null) {
                // An implicit intent is resolved against the package manager, and it counts as the
                // app's own when it resolves into this package.
                c = next.resolveActivity(app.getPackageManager());
            }
            if (c != null && app.getPackageName().equals(c.getPackageName())) {
                return next.setComponent(c);
            }
            // A requestPermissions call shows up as a started activity with this action. It is
            // answered through the last-request check in visit instead.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                continue;   // the system's permission prompt, answered in grant()
            }
            System.out.println("[launch] the app asked for an outside activity (not started here): " + next);
        }
        return null;
    }

    /** The host's answer to a runtime permission request: every permission asked for is granted. */
    private static void grant(Activity activity, ShadowActivity.PermissionsRequest asked) {
        String[] permissions = asked.requestedPermissions;
        System.out.println("[launch] granting " + Arrays.toString(permissions));
        // Granting in the application shadow first means checkSelfPermission already reports
        // granted when the activity's callback checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int[] results = new int[permissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, permissions, results);
    }

    /**
     * Lets time pass (real time, with the main looper's clock kept in step) until the screen has
     * not changed for QUIET_MS, or SETTLE_MS has gone by.
     */
    private void settle(Activity activity) throws InterruptedException {
        long start = System.currentTimeMillis();
        // quietSince resets on every change, so the screen must hold still for a full QUIET_MS.
        // For example, a change at 1.5 s means settle returns no earlier than 3.5 s.
        long quietSince = start;
        String last = state(activity);
        // A screen that never stops changing ends the wait after SETTLE_MS, and visit goes on with
        // whatever it shows.
        while (System.currentTimeMillis() - start < SETTLE_MS) {
            Thread.sleep(STEP_MS);
            // idleFor moves the paused looper clock forward by STEP_MS and runs every task due by
            // then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            logToast();
            String now = state(activity);
            if (!now.equals(last)) {
                last = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= QUIET_MS) {
                return;
            }
        }
    }

    private void logToast() {
        String toast = ShadowToast.getTextOfLatestToast();
        // Only the latest toast is checked each step, so a toast repeated in a row is logged once,
        // and toasts replaced within one step are missed.
        if (toast != null && !toast.equals(lastToast)) {
            lastToast = toast;
            System.out.println("[launch] toast: " + toast);
        }
    }

    /** What the user could see or the host must act on, as text; a change means the screen is not settled. */
    private static String state(Activity activity) {
        StringBuilder sb = new StringBuilder();
        ShadowActivity shadow = shadowOf(activity);
        // Finishing, a pending started activity and the identity of the last permission request
        // are part of the state. Any of them appearing counts as a change and restarts the quiet
        // period.
        sb.append(activity.isFinishing()).append('|')
                .append(shadow.peekNextStartedActivity() != null).append('|')
                .append(System.identityHashCode(shadow.getLastRequestedPermission())).append('|');
        describe(activity.getWindow().getDecorView(), sb);
        // Dialog content is appended after the window's, so a dialog opening or closing changes
        // the text.
        for (Dialog d : showingDialogs(activity)) {
            sb.append("|dialog:");
            describe(d.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void describe(View v, StringBuilder sb) {
        // Only the class, the visibility constant and TextView text are recorded. A change to an
        // image or a position alone leaves the text the same.
        sb.append(v.getClass().getSimpleName()).append(v.getVisibility());
        if (v instanceof TextView) {
            sb.append('"').append(((TextView) v).getText()).append('"');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            sb.append('[');
            for (int i = 0; i < g.getChildCount(); i++) {
                describe(g.getChildAt(i), sb);
            }
            sb.append(']');
        }
    }

    /** The dialogs showing over the activity (their context is the activity, maybe wrapped in a theme). */
    private static List<Dialog> showingDialogs(Activity activity) {
        List<Dialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            Context c = d.getContext();
            // Unwraps wrappers such as a theme wrapper until it reaches the activity or a context
            // that is not a wrapper. The loop stops at the activity, which is itself a
            // ContextWrapper.
            while (c instanceof ContextWrapper && c != activity) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            // The shown-dialogs list also keeps dismissed dialogs, hence the isShowing check.
            if (c == activity && d.isShowing() && d.getWindow() != null) {
                list.add(d);
            }
        }
        return list;
    }

    /** The activity's window with every dialog showing over it (dimmed as the dialog asks), as a picture. */
    static Bitmap picture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth();
        int h = decor.getHeight();
        // A decor that is not yet laid out is sized to the display, for example 720 by 1280 pixels
        // under the configured xhdpi 360 by 640 dp qualifiers.
        if (w == 0 || h == 0) {
            w = activity.getResources().getDisplayMetrics().widthPixels;
            h = activity.getResources().getDisplayMetrics().heightPixels;
            layout(decor, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White fills any area the decor leaves transparent, since a new bitmap starts fully
        // transparent.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog d : showingDialogs(activity)) {
            WindowManager.LayoutParams lp = d.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                // The dim covers everything drawn so far. For example, a dimAmount of 0.6 gives
                // black at alpha 153.
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            View dv = d.getWindow().getDecorView();
            // A dialog decor with no size, or one bigger than the screen, is laid out again. Its
            // width is a fixed width capped at the screen, or otherwise the full screen. Its
            // height is a fixed height, or otherwise its wrapped height.
            if (dv.getWidth() == 0 || dv.getHeight() == 0 || dv.getWidth() > w || dv.getHeight() > h) {
                layout(dv, lp.width > 0 ? Math.min(lp.width, w) : w, lp.height > 0 ? Math.min(lp.height, h) : 0);
            }
            canvas.save();
            // Dialogs are drawn centred. For example, a 600 px wide dialog on a 720 px screen
            // moves 60 px to the right.
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private void shoot(Activity activity) throws Exception {
        Bitmap bitmap = picture(activity);
        List<Dialog> dialogs = showingDialogs(activity);
        shots++;
        String title = name(activity) + (dialogs.isEmpty() ? "" : "-dialog");
        // Two-digit numbers keep the files in visit order when sorted, for example
        // 03-MainActivity-dialog.png.
        File file = new File(dir, String.format("%02d-%s.png", shots, title));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[launch] screen " + shots + ": " + name(activity)
                + (dialogs.isEmpty() ? "" : " with " + dialogs.size() + " dialog(s)") + " -> " + file.getPath());
    }

    /** Measures and lays out a view to the width (exactly) and the height (exactly, or as it wraps when 0). */
    private static void layout(View v, int w, int h) {
        // A height of 0 is measured as UNSPECIFIED, so the view takes its wrapped content height.
        int hs = h > 0 ? View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), hs);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static String describeExtras(Intent intent) {
        // Absent or empty extras log nothing; otherwise the Bundle's toString lists them.
        return intent.getExtras() == null || intent.getExtras().isEmpty() ? "" : " " + intent.getExtras();
    }
}
