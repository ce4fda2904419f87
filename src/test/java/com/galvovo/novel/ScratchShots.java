package com.galvovo.novel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.galvovo.novel.activity.MainActivity;
import com.galvovo.novel.activity.WelcomeActivity;
import com.galvovo.novel.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchShots {
    static void save(Activity a, String name) throws Exception {
        for (int i = 0; i < 20; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); }
        try (FileOutputStream out = new FileOutputStream("/tmp/entry-work/" + name + ".png")) {
            Launch.picture(a).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void update() throws Exception {
        TestSupport.server().setLatestVersion(2, "1.1.0", false);
        Activity a = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        save(a, "update");
        TestSupport.server().setLatestVersion(1, "1.0.0", false);
    }

    @Test
    public void mainPopups() throws Exception {
        TestSupport.server();
        String uid = TestSupport.login(RuntimeEnvironment.getApplication(), "13912345678");
        TestSupport.post("api/addBookshelf", "userId", uid, "id", "101");
        TestSupport.post("api/addBookshelf", "userId", uid, "id", "103");
        TestSupport.post("api/getChapterContent", "userId", uid, "id", "102");
        SpUtils.putValue("BookId", 101);
        SpUtils.putValue("isLaseRead", false);
        SpUtils.putValue("title", "星河渡口");
        SpUtils.putValue("chapterStatus", "2");
        SpUtils.putValue("coverImg", novelserver.NovelServer.start().url() + "img/cover/101.png");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(a, "goon");
        a.findViewById(R.id.iv_close);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        save(a, "shelf");
        a.onBackPressed();
        save(a, "exit");
    }
}
