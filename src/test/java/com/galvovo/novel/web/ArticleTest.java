/*
 * Tests X5WebViewActivity under Robolectric as an article opened with id, title, summary and
 * picture extras. It covers the page URL loaded for the logged-in user, the share sheet's WeChat
 * share, link copy, font dialog and complaint entries, and the layout under the status bar. setUp
 * logs in a fixed account, reads that user's H5 id from the test server and builds the activity.
 * Shares are recorded by UMStandIn, which is reset before and after each test so one test's share
 * is never seen by another. Two more tests open a news tab in NewsInfoActivity and a plain
 * X5WebViewComActivity page.
 */
package com.galvovo.novel.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.JBActivity;
import com.galvovo.novel.activity.NewsInfoActivity;
import com.galvovo.novel.activity.X5WebViewActivity;
import com.galvovo.novel.activity.X5WebViewComActivity;
import com.galvovo.novel.model.RefreshTextSize;
import com.umeng.socialize.UMStandIn;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** X5WebViewActivity (an article, opened with TabFragment's extras) and the two plain pages. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Longer than forty characters, so the share test can check that the description is cut to
     * exactly the first 40.
     */
    static final String SUMMARY = "一段很长的摘要，用来看分享时是否只留下前四十个字，后面的字都不会出现在分享的描述里面，到此为止。";
    private String userId;
    private String h5;
    private X5WebViewActivity article;

    /** Takes the RefreshTextSize events the font dialog posts. */
    public static class Listener {
        /**
         * Collects every event in arrival order. The font test expects exactly one after a single
         * choice.
         */
        final List<RefreshTextSize> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshTextSize event) {
            got.add(event);
        }
    }

    @Before
    public void setUp() {
        UMStandIn.reset();
        userId = TestSupport.login(RuntimeEnvironment.getApplication(), "13900015101");
        // The H5 id, not the login userId, is what appears in the loaded and shared page URLs.
        h5 = TestSupport.server().user(userId).getH5UserId();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewActivity.class)
                .putExtra("id", "n7").putExtra("title", "新闻标题").putExtra("summary", SUMMARY)
                .putExtra("old_pic", "http://img.example/n7.png");
        article = Robolectric.buildActivity(X5WebViewActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        UMStandIn.reset();
    }

    /** Opens the share sheet from the title bar and returns it. */
    private PopupWindow sheet() {
        article.findViewById(R.id.rl_right).performClick();
        // Robolectric's application shadow holds only the most recently shown PopupWindow, so this
        // must be read right after the click.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private String shareTaskDone() {
        // Returns the first counter of the first task whose key starts with "14@", as a string, or
        // null when the user has no such task. The share test waits for it to read "1".
        for (Map.Entry<String, int[]> t : TestSupport.server().user(userId).getTasks().entrySet()) {
            if (t.getKey().startsWith("14@")) {
                return String.valueOf(t.getValue()[0]);
            }
        }
        return null;
    }

    @Test
    public void articleLoadsItsPageForTheUser() {
        WebView web = article.findViewById(R.id.wv_x5);
        // The page URL carries both the user's H5 id and the article id from the "id" extra.
        assertEquals("http://articles.example/details-text.html?userId=" + h5 + "&id=n7", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_right).getVisibility());
    }

    @Test
    public void sharingToWeChatCompletesTheShareTask() {
        // Makes the recorded share report success, which is what lets the share task complete.
        UMStandIn.setShareSucceeds(true);
        PopupWindow popup = sheet();
        popup.getContentView().findViewById(R.id.wechate).performClick();
        // Choosing a platform closes the sheet before sharing.
        assertFalse(popup.isShowing());
        UMWeb web = UMStandIn.getLastShare().getWeb();
        assertEquals(SHARE_MEDIA.WEIXIN, UMStandIn.getLastShare().getPlatform());
        assertEquals("http://articles.example/share-details-text.html?userId=" + h5 + "&id=n7", web.toUrl());
        assertEquals("新闻标题", web.getTitle());
        assertEquals(SUMMARY.substring(0, 40), web.getDescription());
        assertEquals("http://img.example/n7.png", web.getThumbImage().toUrl());
        // The task completion reaches the server asynchronously, so the test waits for it.
        assertTrue(TestSupport.idleUntil(() -> "1".equals(shareTaskDone())));
    }

    @Test
    public void copyPutsTheShareLinkOnTheClipboard() {
        sheet().getContentView().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clip = (ClipboardManager) article.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://articles.example/share-details-text.html?userId=" + h5 + "&id=n7",
                clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fontDialogStartsFromTextSizeAndStoresTheChoice() {
        // A stored size of 2 makes the dialog open with the big box checked. Choosing small then
        // stores 1, posts one RefreshTextSize event and moves the check to the small box.
        article.getSharedPreferences("TextSize", Context.MODE_PRIVATE).edit().putInt("TextSize", 2).commit();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // The finally block unregisters the listener even when an assertion fails, so it does not
        // stay on the default bus for later tests.
        try {
            sheet().getContentView().findViewById(R.id.tv_font).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(((CheckBox) dialog.findViewById(R.id.check_size_big)).isChecked());
            dialog.findViewById(R.id.size_smal).performClick();
            assertEquals(1, article.getSharedPreferences("TextSize", Context.MODE_PRIVATE).getInt("TextSize", 0));
            assertEquals(1, listener.got.size());
            assertTrue(((CheckBox) dialog.findViewById(R.id.check_size_smal)).isChecked());
            assertFalse(((CheckBox) dialog.findViewById(R.id.check_size_big)).isChecked());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }

    @Test
    public void complaintOpensTheReportScreen() {
        sheet().getContentView().findViewById(R.id.tv_complaint).performClick();
        // The complaint entry starts JBActivity; it is checked only by class name.
        assertEquals(JBActivity.class.getName(), shadowOf(article).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articleSitsBelowTheStatusBar() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) article.findViewById(R.id.layout_x5_container).getLayoutParams();
        // A positive top margin on the container shows the page is pushed below the status bar.
        assertTrue(lp.topMargin > 0);
    }

    @Test
    public void aNewsTabShowsItsPageWithoutAnAd_andAFailedLoadMore() {
        com.galvovo.novel.fragment.TabFragment tab = com.galvovo.novel.fragment.TabFragment.newInstance("1");   // one news item
        Robolectric.buildActivity(NewsInfoActivity.class).setup().get().getSupportFragmentManager()
                .beginTransaction().add(android.R.id.content, tab).commitNow();
        com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView list = tab.getView().findViewById(R.id.pullLoadMoreRecyclerView);
        assertTrue(TestSupport.idleUntil(() -> list.getRecyclerView().getAdapter().getItemCount() == 1));   // the ad stand-in has no ad
        // Inside offline the load-more request fails. The test only waits for some toast to
        // appear, not for any particular text.
        TestSupport.offline(() -> {
            list.loadMore();
            assertTrue(TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        });
    }

    @Test
    public void plainPagesOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5WebViewComActivity.class)
                .putExtra("url", "http://articles.example/page.html");
        X5WebViewComActivity com = Robolectric.buildActivity(X5WebViewComActivity.class, intent).setup().get();
        assertEquals("http://articles.example/page.html", shadowOf((WebView) com.findViewById(R.id.wv_x5)).getLastLoadedUrl());
        // NewsInfoActivity built without extras stays open instead of finishing.
        assertFalse(Robolectric.buildActivity(NewsInfoActivity.class).setup().get().isFinishing());
    }
}
