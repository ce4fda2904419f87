/*
 * Exercises profile flows through their own screens against the shared server state.
 * InfoEditActivity handles name, avatar and gender edits, FeedbackActivity sends feedback with a
 * picture, YqActivity takes an invite code, and the edit screen also leads to phone binding.
 * Picture picking is faked end to end: pickImage writes the PNG bytes to a cache file and
 * registers Gallery to answer with that file's path. It then clicks the screen's picture view and
 * feeds back an ACTION_PICK result pointing at the provider. Assertions read stored users and
 * feedback from the server, so each test signs in with its own phone number to keep records apart.
 */
package com.galvovo.novel.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.BindPhoneActivity;
import com.galvovo.novel.activity.FeedbackActivity;
import com.galvovo.novel.activity.InfoEditActivity;
import com.galvovo.novel.activity.YqActivity;

import novelserver.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Profile edit, feedback with a picture and the invite code, each through its own screen. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /** A 1x1 PNG, the picture the gallery hands back. */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);
    /**
     * Authority under which Gallery is registered. The result URI built in pickImage uses the same
     * string, so the screen's query reaches Gallery.
     */
    static final String GALLERY = "com.galvovo.novel.test.gallery";

    /** The gallery's MediaStore answer: the picked image's file path in the _data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. pickImage sets it
         * before registering, and every query returns it as the single row.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection and selection and always returns a one-row cursor, so a
         * lookup of the DATA column finds the picked path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * The write operations are no-ops that return null or 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ServerState server;

    @Before
    public void setUp() {
        // Posts, screens and assertions all reach this same server state, so tests read stored
        // users and feedback from it directly.
        server = TestSupport.server();
    }

    /** Taps the picture view, then answers the gallery intent the screen started with a real file. */
    static void pickImage(Activity activity, int viewId) throws IOException {
        // The file must exist on disk because the screen receives only its path, through the _data
        // column, not the bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        Gallery.path = file.getPath();
        // The provider is registered before the click, so it is in place when the result is
        // delivered.
        Robolectric.setupContentProvider(Gallery.class, GALLERY);
        activity.findViewById(viewId).performClick();
        // The intent the screen started is reused in receiveResult, so the activity's result
        // handler matches it to the request it made.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://" + GALLERY + "/images/1")));
    }

    @Test
    public void changedNameAndAvatarComeBackFromGetUserInfo() throws IOException {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), "13800013101");
        // Fetched before the edit so the avatar value after saving can be compared against it.
        String oldAvatar = TestSupport.post("api/getUserInfo", "userId", userId).getAsJsonObject("data").get("avatar").getAsString();
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        EditText name = edit.findViewById(R.id.et_name);
        // The screen fills the name from the server asynchronously. Waiting for it means the load
        // has finished before the name is changed.
        assertTrue(TestSupport.idleUntil(() -> "书友3101".equals(name.getText().toString())));

        name.setText("新名字");
        pickImage(edit, R.id.iv_head);
        // The test treats the screen finishing as the sign that the save went through, then checks
        // the name and avatar bytes on the server.
        edit.findViewById(R.id.rl_right).performClick();
        assertTrue(TestSupport.idleUntil(edit::isFinishing));
        assertEquals("新名字", server.user(userId).getName());
        assertArrayEquals(PNG, server.user(userId).getAvatarBytes());

        // A fresh screen shows that the new name is read back from the server and not kept from
        // the old activity.
        InfoEditActivity again = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        EditText name2 = again.findViewById(R.id.et_name);
        assertTrue(TestSupport.idleUntil(() -> "新名字".equals(name2.getText().toString())));
        String newAvatar = TestSupport.post("api/getUserInfo", "userId", userId).getAsJsonObject("data").get("avatar").getAsString();
        // Only inequality is checked here; the avatar bytes were already compared above.
        assertNotEquals(oldAvatar, newAvatar);
    }

    @Test
    public void feedbackWithImageReachesServer() throws IOException {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), "13800013103");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with empty content must show the validation toast and send nothing.
        feedback.findViewById(R.id.btn_login).performClick();
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feed_content)).setText("夜间模式太亮了");
        pickImage(feedback, R.id.iv_head);
        // The count is taken before submitting, so the new record is found at index before even
        // when other tests have already added feedback.
        int before = server.feedback().size();
        feedback.findViewById(R.id.btn_login).performClick();
        assertTrue(TestSupport.idleUntil(feedback::isFinishing));
        ServerState.Feedback sent = server.feedback().get(before);
        assertEquals(userId, sent.userId);
        assertEquals("夜间模式太亮了", sent.body);
        assertArrayEquals(PNG, sent.image);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteCodeIsAcceptedOnce() {
        String inviter = TestSupport.login(RuntimeEnvironment.getApplication(), "13800013104");
        // The inviter's code is read from the server, then a second user signs in. From then on
        // the screens act as the second user.
        String code = server.user(inviter).getInviteCode();
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), "13800013105");

        YqActivity first = Robolectric.buildActivity(YqActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_phone)).setText(code);
        first.findViewById(R.id.rl_qr).performClick();
        assertTrue(TestSupport.idleUntil(first::isFinishing));
        // Acceptance is checked on the server as the invitee's inviterId, not on screen.
        assertEquals(inviter, server.user(userId).getInviterId());

        // Entering the same code a second time must be refused with a toast and leave the screen
        // open.
        YqActivity second = Robolectric.buildActivity(YqActivity.class).setup().get();
        ((EditText) second.findViewById(R.id.et_phone)).setText(code);
        second.findViewById(R.id.rl_qr).performClick();
        assertTrue(TestSupport.idleUntil(() -> "已经填写过邀请码".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(!second.isFinishing());
    }

    @Test
    public void genderDialogFollowsTheGenderAndBindingAPhoneShowsIt() {
        // A WeChat login gives a user with no phone, so the edit screen shows the unbound label.
        // The userId is written into the login preferences by hand because the screens read it
        // from there.
        String userId = TestSupport.post("api/weChatLogin", "weChatUId", "wx-13106", "name", "微信用户")
                .getAsJsonObject("data").get("userId").getAsString();
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit().putString("userId", userId).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("TextSize", 0).edit().putInt("TextSize", 1).commit();
        InfoEditActivity edit = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        TextView phone = edit.findViewById(R.id.tv_phone);
        assertTrue(TestSupport.idleUntil(() -> ((EditText) edit.findViewById(R.id.et_name)).length() > 0));
        assertEquals("未绑定", phone.getText().toString());

        edit.findViewById(R.id.iv_x).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The gender dialog reuses the font-size dialog's ids. Choosing size_normal selects the
        // second option, which shows as the female label and is saved as gender "2".
        assertTrue(!((CheckBox) dialog.findViewById(R.id.check_size_smal)).isChecked());
        dialog.findViewById(R.id.size_normal).performClick();
        dialog.findViewById(R.id.rl_delete).performClick();
        assertEquals("女", ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());
        // Saving sends the gender, and the server stores it as the string "2".
        edit.findViewById(R.id.rl_right).performClick();
        assertTrue(TestSupport.idleUntil(() -> "2".equals(server.user(userId).getGender())));

        InfoEditActivity again = Robolectric.buildActivity(InfoEditActivity.class).setup().get();
        assertTrue(TestSupport.idleUntil(() -> "女".equals(((TextView) again.findViewById(R.id.tv_sex)).getText().toString())));
        again.findViewById(R.id.iv_x).performClick();
        // On the reopened screen the second checkbox is checked, which matches the stored gender
        // "2".
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.check_size_normal)).isChecked());
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the phone row starts BindPhoneActivity for a result. The intent it started is
        // reused to build the bind screen.
        again.findViewById(R.id.tv_phone).performClick();
        Intent bindIntent = shadowOf(again).getNextStartedActivityForResult().intent;
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, bindIntent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phone)).setText("13800013106");
        bind.findViewById(R.id.tv_sms).performClick();
        // The code sent by SMS is read from the server state once the send request has arrived.
        assertTrue(TestSupport.idleUntil(() -> server.lastSmsCode("13800013106") != null));
        ((EditText) bind.findViewById(R.id.et_sms)).setText(server.lastSmsCode("13800013106"));
        bind.findViewById(R.id.rl_qr).performClick();
        assertTrue(TestSupport.idleUntil(bind::isFinishing));
        // Even with a cancelled result and no data, the edit screen is expected to show the newly
        // bound number in tv_phone1.
        shadowOf(again).receiveResult(bindIntent, Activity.RESULT_CANCELED, null);
        TextView bound = again.findViewById(R.id.tv_phone1);
        assertTrue(TestSupport.idleUntil(() -> "13800013106".equals(bound.getText().toString())));
    }
}
