/*
 * Shows two paged book lists, switched by two radio buttons, and opens a book's detail screen when
 * an item is clicked. The first list loads with gender "2" and its counter page; the second loads
 * with gender "1" and page2. Both go through getFinishNovel, which sends a signed request and
 * either replaces a list (page 1) or appends to it. Pull-to-refresh resets a counter to 1, and
 * load-more advances it, with the callback moving it back on error. Both lists request their first
 * page when the screen is created.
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

import butterknife.BindView;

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

public class FinishNovelActivity extends BaseActivity implements IBookClick {
    /**
     * These two lists and two radio buttons are assigned by FinishNovelActivity_ViewBinding, which
     * requires each one to be in the layout.
     */
    @BindView(R.id.pullLoadMoreRecyclerView)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    @BindView(R.id.pullLoadMoreRecyclerView2)
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    LinearLayout layout_about_container;
    /**
     * Each adapter holds its datas list, so appending to datas and notifying redraws that list.
     * mData and mData2 only hold the latest response page.
     */
    BookListAdapter myAdapter;
    BookListAdapter myAdapter2;
    List<BookListEntity.DataBean> datas;
    List<BookListEntity.DataBean> datas2;
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> mData2;
    /**
     * Page counters, starting at 1, that are sent as offset. Each request reads the counter that
     * belongs to its gender.
     */
    int page = 1;
    int page2 = 1;
    private TextView title_name;
    /**
     * Starts as the intent's "type" extra. The radio listeners overwrite it with the gender of the
     * list they show.
     */
    String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_wan);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        // An extra of "1" checks rb1 and shows the first list, which loads gender "2"; "2" checks
        // rb2 and shows the second list. Any other value, or none, leaves both buttons and both
        // lists as the layout sets them.
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
            rb1.setTextAppearance(R.style.text_bold);
            rb2.setTextAppearance(R.style.text_normal);
        } else if ("2".equals(type)) {
            rb1.setChecked(false);
            rb2.setChecked(true);
            mPullLoadMoreRecyclerView.setVisibility(View.GONE);
            mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
            rb1.setTextAppearance(R.style.text_normal);
            rb2.setTextAppearance(R.style.text_bold);
        }
        // The listeners are attached after the initial setChecked calls, so those calls do not run
        // them. Each listener restyles its own button on both check and uncheck, but switches
        // lists only when its button is checked.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "2";
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
                rb1.setTextAppearance(isChecked ? R.style.text_bold : R.style.text_normal);
            }
        });
        rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "1";
                    mPullLoadMoreRecyclerView.setVisibility(View.GONE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.VISIBLE);
                }
                rb2.setTextAppearance(isChecked ? R.style.text_bold : R.style.text_normal);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each init call starts its list's first request, so two requests go out on create.
        initListView();
        initListView2();

        //搜索
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinishNovelActivity.this, SearchNovelActivity.class);
                startActivity(intent);
            }
        });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * The page argument is not sent; a failure reads it to move a load-more's counter back. The
     * offset comes from the page field for gender "2" (first list) and from page2 for anything else
     * (second list). The type parameter shadows the field, so the callback sees the gender of this
     * request.
     */
    private void getFinishNovel(int page, String type) {
        SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
        String userId = sp.getString("userId", "");
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        if ("2".equals(type)) {
            // The offset is the page counter itself: the third page of the first list is sent as
            // offset "3", with limit "10".
            params.put("offset", "" + this.page);
        } else {
            params.put("offset", "" + page2);
        }
        params.put("limit", "10");
        params.put("gender", type);

        ApiServiceUtil.getFinishNovel(this, params)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity finish) {
                        // Only "10000" updates a list. Any other code, like an error, shows its
                        // message and moves a load-more's page back.
                        if ("10000".equals(finish.getCode())) {
                            if ("2".equals(type)) {
                                // This reads the field when the response arrives. At 1 (first load
                                // or refresh), the old items are cleared before the new page is
                                // added; later pages are appended after the current items.
                                if (FinishNovelActivity.this.page == 1) {
                                    datas.clear();
                                }
                                mData = finish.getData();
                                datas.addAll(mData);
                                myAdapter.notifyDataSetChanged();
                            } else {
                                if (page2 == 1){
                                    datas2.clear();
                                }

                                mData2 = finish.getData();
                                datas2.addAll(mData2);
                                myAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            onError(finish.getCode(), finish.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        TToast.show(FinishNovelActivity.this, msg);
                        // The check uses this request's page. A failed load-more from 2 to 3 has
                        // page 3, so the counter returns to 2; a failed page-1 load leaves it at
                        // 1.
                        if (page > 1) {
                            if ("2".equals(type)) FinishNovelActivity.this.page--; else page2--;
                        }
                    }
                });

    }

    private void initListView() {

        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter(this, datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Clearing mData empties only the last response's list. The shown items in datas
                // stay until the page-1 response clears them, and they stay if that request fails.
                page = 1;
                mData.clear();
                getFinishNovel(page, "2");
                // This is called right after the request is started, not in its callback.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request and is moved back if the response
                // fails or carries another code.
                page++;
                getFinishNovel(page, "2");
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getFinishNovel(page, "2");
    }

    /**
     * Same as initListView, but for the second list, using page2, datas2, myAdapter2 and gender
     * "1".
     */
    private void initListView2() {

        mPullLoadMoreRecyclerView2.setLinearLayout();
        mPullLoadMoreRecyclerView2.setFooterViewText("loading");
        mData2 = new ArrayList<>();
        datas2 = new ArrayList<>();
        myAdapter2 = new BookListAdapter(this, datas2, this);
        mPullLoadMoreRecyclerView2.setAdapter(myAdapter2);
        mPullLoadMoreRecyclerView2.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page2 = 1;
                mData2.clear();
                getFinishNovel(page2, "1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                page2++;
                getFinishNovel(page2, "1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getFinishNovel(page2, "1");
    }

    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        // Only the book's id is passed to BookInfoActivity, under the "id" extra.
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", dataBean.getId());
        startActivity(intent);
    }

}
