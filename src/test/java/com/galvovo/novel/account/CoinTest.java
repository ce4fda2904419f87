/*
 * Drives the coin screen against the test server and checks the balance, the paged ledger and the
 * withdraw page. Twenty-five finished news posts give the user 25 ledger entries, which the list
 * should show as a first page of 20, a second page of 5 and an empty third page, and after a
 * refresh page 1 again. The withdraw row is followed into TiXianActivity, whose WebView must load
 * the URL handed over in the intent extra. TestSupport.idleUntil runs the looper until a condition
 * holds, so each reply has landed before the next step.
 */
package com.galvovo.novel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.R;
import com.galvovo.novel.TestSupport;
import com.galvovo.novel.activity.CoinActivity;
import com.galvovo.novel.activity.TiXianActivity;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The coin screen: balance, the ledger in pages of 20, and the withdraw page. */
@RunWith(RobolectricTestRunner.class)
public class CoinTest {

    @Test
    public void ledgerPagesAndWithdrawOpens() {
        String userId = TestSupport.login(RuntimeEnvironment.getApplication(), "13800013301");
        // Each finishNews post with a distinct newsId adds one ledger entry. With 25 entries the
        // second page holds only 5, which is how the test sees the end of the list.
        for (int i = 0; i < 25; i++) {
            TestSupport.post("headlines/finishNews", "userId", userId, "newsId", "n-13301-" + i);
        }
        // Read before the screen opens. The expected balance is this value cut at its decimal
        // point, so "12.00" is compared as "12". A value with no dot would make substring(0, -1)
        // throw.
        String coins = TestSupport.server().goldCoins(userId);

        CoinActivity coin = Robolectric.buildActivity(CoinActivity.class).setup().get();
        PullLoadMoreRecyclerView list = coin.findViewById(R.id.pullLoadMoreRecyclerView);
        RecyclerView.Adapter<?> rows = list.getRecyclerView().getAdapter();
        TextView balance = coin.findViewById(R.id.tv_coin);
        // The adapter is taken once and reused, so each wait watches the same adapter as pages
        // arrive.
        assertTrue(TestSupport.idleUntil(() -> rows.getItemCount() == 20));
        assertTrue(TestSupport.idleUntil(() -> coins.substring(0, coins.indexOf('.')).equals(balance.getText().toString())));

        list.loadMore();
        // Waiting for the loading flag to clear, and not only for the count, makes the next
        // loadMore start after this one has finished.
        assertTrue(TestSupport.idleUntil(() -> rows.getItemCount() == 25 && !list.isLoadMore()));
        list.loadMore();   // past the end: an empty page, nothing added
        assertTrue(TestSupport.idleUntil(() -> !list.isLoadMore()));
        assertEquals(25, rows.getItemCount());
        list.refresh();   // page 1 again, replacing the rows once it arrives
        assertTrue(TestSupport.idleUntil(() -> rows.getItemCount() == 20));

        coin.findViewById(R.id.rl_tx).performClick();
        Intent withdraw = shadowOf(coin).getNextStartedActivity();
        assertEquals(TiXianActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdraw URL carries the server's H5 user id, not userId, so the expected string is
        // built from the stored user.
        String h5 = TestSupport.server().user(userId).getH5UserId();
        assertEquals("https://d.bookapp.example//withdraw.html?userId=" + h5, withdraw.getStringExtra("url"));
        TiXianActivity page = Robolectric.buildActivity(TiXianActivity.class, withdraw).setup().get();
        assertEquals(withdraw.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_x5)).getLastLoadedUrl());
        // Back must finish only the withdraw page, leaving the coin screen open underneath it.
        page.findViewById(R.id.rl_back).performClick();
        assertTrue(page.isFinishing());
        assertFalse(coin.isFinishing());
    }
}
