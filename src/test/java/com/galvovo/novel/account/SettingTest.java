/*
 * Checks the settings screen in three parts. The font-size dialog must store the choice in the
 * TextSize preferences, post a RefreshTextSize event and update the label. The agreement and About
 * rows must start their screens with the expected extras, and the layout must leave room for the
 * status bar. The test instance subscribes itself on the default EventBus only around the dialog
 * clicks and keeps the last event in posted.
 */
package com.galvovo.novel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.AboutActivity;
import com.galvovo.novel.activity.EventActivity;
import com.galvovo.novel.activity.SettingActivity;
import com.galvovo.novel.model.RefreshTextSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen: font size, the agreement page and About. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * Holds the last event received while registered; it stays null if nothing was posted.
     */
    private RefreshTextSize posted;

    /**
     * EventBus finds this handler through the annotation when the instance registers. It must be
     * public to be called.
     */
    @Subscribe
    public void onTextSize(RefreshTextSize event) {
        posted = event;
    }

    @Test
    public void fontSizeIsStoredAndPosted() {
        TestSupport.login(RuntimeEnvironment.getApplication(), "13800013401");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_text_size);
        assertEquals("标准", size.getText().toString());
        // Registered only after setup, so any event posted while the screen was being created is
        // not counted.
        EventBus.getDefault().register(this);
        try {
            setting.findViewById(R.id.rl_textss).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(((CheckBox) dialog.findViewById(R.id.check_size_normal)).isChecked());
            // Choosing size_big and then confirming with rl_delete should store 2 and switch the
            // label to the large-size text.
            dialog.findViewById(R.id.size_big).performClick();
            dialog.findViewById(R.id.rl_delete).performClick();
        } finally {
            // Unregistering in finally keeps the default bus from holding this test instance if an
            // assertion throws.
            EventBus.getDefault().unregister(this);
        }
        // Read from the activity's own preferences. A result of 0 would mean nothing was stored,
        // because 0 is the default passed here.
        assertEquals(2, setting.getSharedPreferences("TextSize", 0).getInt("TextSize", 0));
        assertNotNull(posted);
        assertEquals("大", size.getText().toString());
    }

    @Test
    public void agreementAndAboutOpen() {
        // No login is needed, since both rows only start other screens.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_privacy).performClick();
        Intent page = shadowOf(setting).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务协议", page.getStringExtra("title"));

        setting.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("关于我们", ((TextView) screen.findViewById(R.id.title_name)).getText().toString());
        // About must show the same version text as the settings row.
        assertEquals(((TextView) setting.findViewById(R.id.tv_version)).getText().toString(),
                ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void screenSitsBelowTheStatusBar() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) setting.findViewById(R.id.layout_setting_container).getLayoutParams();
        // A positive top margin shows the container was pushed below the status bar.
        assertTrue(lp.topMargin > 0);
    }
}
