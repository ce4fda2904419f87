/*
 * Drives the two report screens through Robolectric and checks what lands in the ServerState
 * feedback list that TestSupport.server() returns. setUp logs in a fixed phone number and keeps
 * the returned user id, which every sent report must carry. Each test notes the feedback count
 * before submitting and reads the entry at that index, so entries left by other tests do not
 * matter. The picture comes through Gallery, a content provider registered under a test authority,
 * whose one-row cursor tells the free-text screen which file was picked.
 */
package com.galvovo.novel.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import android.widget.EditText;
import android.widget.RadioButton;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.JBActivity;
import com.galvovo.novel.activity.JBJBActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import novelserver.ServerState;

/** Reporting an article: a reason (JBActivity) or free text with a picture (JBJBActivity), sent to api/setFeedback. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /** A 1x1 PNG, the picture the gallery hands back. */
    static final byte[] PICTURE = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** The gallery's MediaStore answer: the picked file's path in the _data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric.setupContentProvider creates the provider instance itself, so
         * the test can only hand it the path this way; it must be set before the screen queries.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri and every query argument and answers one row whose _data column holds
         * path, so any lookup against this authority resolves to the picked file.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private ServerState server;
    private String userId;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The id returned for this number is what each report must send as userId.
        userId = TestSupport.login(RuntimeEnvironment.getApplication(), "13900015201");
    }

    @Test
    public void theCheckedReasonReachesTheServer() {
        JBActivity report = Robolectric.buildActivity(JBActivity.class).setup().get();
        // Index of the first entry this test adds; get(before) below reads exactly that one.
        int before = server.feedback().size();
        ((RadioButton) report.findViewById(R.id.radioButton_mine)).setChecked(true);
        report.findViewById(R.id.btn_login).performClick();
        // The sent entry is read only after idleUntil reports that the screen is finishing;
        // assertTrue fails if it never does.
        assertTrue(TestSupport.idleUntil(report::isFinishing));
        ServerState.Feedback sent = server.feedback().get(before);
        assertEquals(userId, sent.userId);
        // The mine reason goes out as type "1" with its label as the body.
        assertEquals("1", sent.type);
        assertEquals("图文不符", sent.body);
        // A reason report carries no picture.
        assertNull(sent.image);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noReasonSendsNothingAndOtherOpensFreeText() {
        JBActivity report = Robolectric.buildActivity(JBActivity.class).setup().get();
        int before = server.feedback().size();
        report.findViewById(R.id.btn_login).performClick();
        // With no reason checked, submitting neither closes the screen nor adds feedback.
        assertFalse(report.isFinishing());
        assertEquals(before, server.feedback().size());
        report.findViewById(R.id.ll_jbjb).performClick();
        // getNextStartedActivity takes the intent that the ll_jbjb click started.
        assertEquals(JBJBActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeTextReportCarriesThePicture() throws IOException {
        JBJBActivity report = Robolectric.buildActivity(JBJBActivity.class).setup().get();
        report.findViewById(R.id.btn_login).performClick();
        // Empty text only raises this toast; nothing is sent yet.
        assertEquals("建议内容不能为空", ShadowToast.getTextOfLatestToast());

        // Real bytes on disk, so the screen can read the picked file through the path Gallery
        // returns.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PICTURE);
        }
        Gallery.path = file.getPath();
        // This authority must match the content uri handed back in the pick result below.
        Robolectric.setupContentProvider(Gallery.class, "com.galvovo.novel.test.reportgallery");
        report.findViewById(R.id.iv_head).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the gallery's answer as if the user picked an image; the screen then resolves
        // that uri through Gallery to the file written above.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.galvovo.novel.test.reportgallery/images/1")));

        ((EditText) report.findViewById(R.id.et_feed_content)).setText("标题和内容对不上");
        // Counted after the earlier empty submit, which added nothing.
        int before = server.feedback().size();
        report.findViewById(R.id.btn_login).performClick();
        assertTrue(TestSupport.idleUntil(report::isFinishing));
        ServerState.Feedback sent = server.feedback().get(before);
        assertEquals(userId, sent.userId);
        assertEquals("标题和内容对不上", sent.body);
        // The uploaded bytes equal the file's, proving the path went from Gallery through the
        // screen to the server.
        assertArrayEquals(PICTURE, sent.image);
    }
}
