/*
 * Shows two paged book lists for the userId in the "login" preferences. One is filled by
 * ApiServiceUtil.getUserNovelLately and one by getUserBookshelf, each with its own page counter,
 * backing list and BookListAdapter. Radio buttons rb1 and rb2 swap which list is visible, and the
 * intent's "type" extra picks the starting one. Pull-to-refresh reloads page 1 and replaces the
 * list, load-more asks for the next page and appends it, and a failed load-more moves the counter
 * back. Tapping a book opens BookInfoActivity with the book's id.
 */
package com.galvovo.novel.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.IBookClick;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.BookListAdapter;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelSefActivity extends BaseActivity implements IBookClick {

    /**
     * Shows the getUserNovelLately list; datas is what myAdapter renders, and mData holds the
     * latest response page.
     */
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter myAdapter;
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> datas;
    /**
     * Same roles for the getUserBookshelf list.
     */
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;
    BookListAdapter myAdapter2;
    List<BookListEntity.DataBean> mData2;
    List<BookListEntity.DataBean> datas2;
    RadioButton rb1,rb2;
    /**
     * 1-based page numbers sent as "offset"; each list advances only its own counter.
     */
    int page = 1;
    int page2 = 1;
    LinearLayout layout_about_container;
    private TextView title_name;
    String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shelf_se);
        this.setStatusBar();
        // "0" shows the first list and "1" the second; any other value, or no extra, leaves both
        // checks and the visibility as the layout sets them.
        type = getIntent().getStringExtra("type");
        if("0".equals(type)){
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
        }else if("1".equals(type)){
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
        }
        // Listeners are attached after the initial selection, so those setChecked calls do not
        // fire them; visibility for the start is set directly above.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts, and the unchecked one's callback is ignored,
                // so one switch changes visibility once.
                if(isChecked){
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
            }
        });

        title_name = findViewById(R.id.title_name);
        title_name.setText("");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each init issues its first page request, so both lists load at start even though one is
        // hidden.
        initListView();
        initListView2();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this,0,layout_about_container);
    }

    /**
     * offset is the page number: page 3 is sent as offset "3" with limit "10", and the request is
     * signed with the userId.
     */
    private void getUserNovelLately(final int offset) {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId","");
        Map<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        map.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("offset", offset + "");
        map.put("limit", "10");
        ApiServiceUtil.getUserNovelLately(this, map).subscribe(new Subscriber<BookListEntity>() {

            @Override
            public void onCompleted(BookListEntity response) {
                if ("10000".equals(response.getCode())) {
                    // Page 1 replaces the list, so a refresh does not append duplicates; later
                    // pages are appended.
                    if (offset == 1) {
                        datas.clear();
                    }
                    mData = response.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                }else if("10001".equals(response.getCode())){
                    TToast.show(BookShelSefActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(BookShelSefActivity.this, msg);
                // Keeps page equal to the last page loaded. If loading page 3 fails, page returns
                // to 2 and the next load-more asks for 3 again. Page 1 is never decremented.
                if (offset > 1) page--;
            }
        });
    }

    private void initListView() {
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        // The adapter is given datas, which the response handler clears and appends to before
        // notifyDataSetChanged; the activity is passed as the IBookClick.
        myAdapter = new BookListAdapter(this, datas,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);

        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mData.clear();
                getUserNovelLately(page);
                // Called right after the request is issued, not in its callback, so the pull
                // indicator stops before the response arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the response for that page is
                // appended to the earlier ones; a failed request moves it back.
                page++;
                getUserNovelLately(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        // The first load uses page 1 from the field initializer.
        getUserNovelLately(page);
    }

    private void initListView2() {
        mPullLoadMoreRecyclerView2.setLinearLayout();
        mPullLoadMoreRecyclerView2.setFooterViewText("loading");

        mData2 = new ArrayList<>();
        datas2 = new ArrayList<>();
        myAdapter2 = new BookListAdapter(this, datas2,this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);

        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Same paging as the first list, but with page2 and getUserBookshelf.
                page2 = 1;
                mData2.clear();
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page2++;
                getUserBookshelf(page2);
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getUserBookshelf(page2);
    }

    /**
     * Same request fields and signing as getUserNovelLately; only the endpoint and the list and
     * counter it updates differ.
     */
    private void getUserBookshelf(final int offset){
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId","");
        Map<String, String> map = new HashMap<String, String>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", "" + APKVersionCodeUtils.getVersionCode(this));
        map.put("moblieSdk", "" + Build.VERSION.SDK_INT);
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("offset", offset + "");
        map.put("limit", "10");
        ApiServiceUtil.getUserBookshelf(this, map).subscribe(new Subscriber<BookListEntity>() {

            @Override
            public void onCompleted(BookListEntity response) {
                if ("10000".equals(response.getCode())) {
                    if (offset == 1) {
                        datas2.clear();
                    }
                    mData2 = response.getData();
                    datas2.addAll(mData2);
                    myAdapter2.notifyDataSetChanged();
                }else if("10001".equals(response.getCode())){
                    TToast.show(BookShelSefActivity.this, response.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(BookShelSefActivity.this, msg);
                // Rolls back page2, as page is rolled back for the first list.
                if (offset > 1) page2--;
            }
        });
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent toIntent = new Intent();
        toIntent.setClass(BookShelSefActivity.this,BookInfoActivity.class);
        toIntent.putExtra("id",dataBean.getId());
        startActivity(toIntent);
    }
}
