/*
 * Shows two pageable book lists on one screen, one requested with gender "2" and one with gender
 * "1", and lets two radio buttons switch which list is visible. Each list has its own page
 * counter, backing list and adapter. getNewNovel builds a signed request from the stored user id
 * and uses its type argument to decide which of the two lists receives the reply. Both lists load
 * once when the screen is created; pulling down reloads page 1 and replaces the contents, and
 * scrolling to the end fetches the next page and appends it. Tapping a book opens BookInfoActivity
 * with that book's id.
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

/**
 * rb1, rb2 and both list views are assigned by NewNovelActivity_ViewBinding, and onCreate uses
 * them at once, so that binding has to run before onCreate reaches them or the first use throws
 * NullPointerException.
 */
public class NewNovelActivity extends BaseActivity implements IBookClick{
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView2;
    BookListAdapter myAdapter;
    BookListAdapter myAdapter2;
    List<BookListEntity.DataBean> datas;
    List<BookListEntity.DataBean> datas2;
    /**
     * One-based page counters: page belongs to the first list (gender "2") and page2 to the second
     * (gender "1").
     */
    int page = 1;
    int page2 = 1;
    /**
     * Items from each list's most recent successful reply; datas and datas2 hold everything that
     * is shown.
     */
    List<BookListEntity.DataBean> mData;
    List<BookListEntity.DataBean> mData2;
    LinearLayout layout_about_container;
    RadioButton rb1;
    RadioButton rb2;
    String type;
    private TextView title_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_new);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        type = getIntent().getStringExtra("type");
        // An intent type of "1" selects rb1 and the first list, and "2" selects rb2 and the
        // second; any other value, or none, leaves the layout's own checked state and visibility.
        if ("1".equals(type)) {
            rb1.setChecked(true);
            rb2.setChecked(false);
            mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
            mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
            // Text styles are set by hand here because the change listeners are registered only
            // below, so these setChecked calls do not reach them.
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
        // Checking rb1 shows the first list and writes "2" into the type field; getNewNovel reads
        // its own parameter of that name, not this field.
        rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    type = "2";
                    mPullLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                    mPullLoadMoreRecyclerView2.setVisibility(View.GONE);
                }
                // Runs on both transitions, so rb1 turns bold when checked and returns to normal
                // when it loses the check.
                rb1.setTextAppearance(isChecked ? R.style.text_bold : R.style.text_normal);
            }
        });
        // Mirrors the rb1 listener: it shows the second list and writes "1" into type.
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

        // Each call registers its list's handlers and starts its first request, so both lists load
        // whichever button is checked.
        initListView();
        initListView2();
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewNovelActivity.this, SearchNovelActivity.class);
                startActivity(intent);
            }
        });

    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * The offset argument is read only in onError; the offset that is sent comes from the page
     * counter chosen by type, and callers pass that same counter, so the two agree.
     */
    private void getNewNovel(int offset, String type) {
        SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
        String userId = settings.getString("userId", "");

        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        // Type "2" sends page and any other type sends page2. For example, the third load-more on
        // the first list sends offset "4", with ten books asked for per request.
        if ("2".equals(type)) {
            map.put("offset", page + "");
        } else {
            map.put("offset", page2 + "");
        }
        map.put("limit", "10");
        map.put("gender", type);

        ApiServiceUtil.getNewNovel(this, map)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity entity) {
                        // Code 10000 adds the items to the list chosen by type, 10001 shows the
                        // server's message, and any other code changes nothing.
                        if ("10000".equals(entity.getCode())) {
                            if ("2".equals(type)) {
                                // Clearing only on page 1 lets a refresh replace the list while
                                // later pages append to it.
                                if (page == 1) {
                                    datas.clear();
                                }
                                mData = entity.getData();
                                datas.addAll(mData);
                                // The adapter was built over this same datas list, so adding to it
                                // and notifying is enough to redraw.
                                myAdapter.notifyDataSetChanged();
                            } else {
                                if (page2 == 1) {
                                    datas2.clear();
                                }
                                mData2 = entity.getData();
                                datas2.addAll(mData2);
                                myAdapter2.notifyDataSetChanged();
                            }
                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(NewNovelActivity.this, entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        TToast.show(NewNovelActivity.this, error);
                        // A failed load-more moves its list's page back, so it is asked for again.
                        if (offset > 1) {
                            // For example, if page 3 fails, page drops back to 2 and the next
                            // scroll sends 3 again; a failed first page leaves its counter at 1.
                            if ("2".equals(type)) page--; else page2--;
                        }
                    }
                });
    }

    /**
     * Sets up the first list: empty lists, an adapter that shares datas, refresh and load-more
     * handlers, then the first request for page 1.
     */
    private void initListView() {
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter=new BookListAdapter(this,datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mData.clear();
                getNewNovel(page,"2");
                // The pull indicator ends right after the request is issued, not from the reply
                // callbacks.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The counter is raised before the request so that it names the page being
                // fetched.
                ++page;
                getNewNovel(page,"2");
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getNewNovel(page,"2");
    }

    /**
     * Does the same setup as initListView for the second list, using page2, datas2, myAdapter2 and
     * gender "1".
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
                getNewNovel(page2, "1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                ++page2;
                getNewNovel(page2,"1");
                mPullLoadMoreRecyclerView2.setPullLoadMoreCompleted();
            }
        });
        getNewNovel(page2,"1");
    }

    @Override
    public void bookClick(BookListEntity.DataBean data) {
        Intent intent = new Intent();
        intent.setClass(NewNovelActivity.this, BookInfoActivity.class);
        intent.putExtra("id", data.getId());
        startActivity(intent);
    }
}
