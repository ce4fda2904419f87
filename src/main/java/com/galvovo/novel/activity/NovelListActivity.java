/*
 * Shows the books of one label, whose id and title name arrive in the intent, filtered by a status
 * and a sort chosen with two groups of three radio buttons. Any filter change resets page to 1 and
 * calls initListView, which builds a fresh datas list and adapter and asks for page 1 again.
 * getLabelNovel sends a signed request with the stored user id, the label id and both filters. It
 * writes the reply only into the list that was current when the request was sent. Pulling down
 * reloads page 1, scrolling to the end appends the next page, and tapping a book opens
 * BookInfoActivity.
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

public class NovelListActivity extends BaseActivity implements IBookClick{
    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter myAdapter;
    List<BookListEntity.DataBean> datas;
    List<BookListEntity.DataBean> mData;
    String id;
    String name;
    private TextView title_name;
    /**
     * One-based page counter for the current filter, reset to 1 on each filter change and each
     * refresh.
     */
    int page=1;
    LinearLayout layout_about_container;
    RadioButton radioButton1, radioButton2, radioButton3;
    RadioButton radioButton10, radioButton11, radioButton21;
    /**
     * Filter values sent with every request; both start at "0".
     */
    String status;
    String sort;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_novel_list);
        setStatusBar();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        title_name = findViewById(R.id.title_name);
        title_name.setText(name);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioButton1 = findViewById(R.id.radioButton1);
        radioButton2 = findViewById(R.id.radioButton2);
        radioButton3 = findViewById(R.id.radioButton3);
        radioButton10 = findViewById(R.id.radioButton10);
        radioButton11 = findViewById(R.id.radioButton11);
        radioButton21 = findViewById(R.id.radioButton21);

        // Each of the six listeners acts only when its button becomes checked, so the button that
        // loses its check does nothing. For example, picking radioButton2 sets status to "1",
        // keeps sort, and reloads from page 1.
        radioButton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "0";
                    page = 1;
                    initListView();
                }
            }
        });
        radioButton2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "1";
                    page = 1;
                    initListView();
                }
            }
        });
        radioButton3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    status = "2";
                    page = 1;
                    initListView();
                }
            }

        });
        radioButton10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sort = "0";
                    page = 1;
                    initListView();
                }
            }
        });
        radioButton11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sort = "1";
                    page = 1;
                    initListView();
                }
            }
        });
        radioButton21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sort = "2";
                    page = 1;
                    initListView();
                }
            }
        });

        // The defaults are set without any setChecked call, so no listener fires here;
        // initListView then makes the first request.
        status = "0";
        sort = "0";
        initListView();
    }

    /**
     * Here both the offset that is sent and the page-1 check use the offset argument, which
     * callers take from page.
     */
    private void getLabelNovel(final int offset) {
        SharedPreferences settings = getSharedPreferences("login", MODE_PRIVATE);
        // The stored user id, empty if none is stored.
        String userId = settings.getString("userId", "");

        Map<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        // The page number is sent as the offset, for example "2" for the first load-more, with ten
        // books per page.
        map.put("offset", offset + "");
        map.put("limit", "10");
        map.put("label_id", this.id);
        map.put("status", status);
        map.put("sort", sort);
        // The list this request fills; a filter change replaces datas, and a late reply for the
        // old filter is then dropped.
        final List<BookListEntity.DataBean> list = datas;

        ApiServiceUtil.getLabelNovel(this, map)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity entity) {
                        // For example, page 2 is requested under status "0" and then radioButton3
                        // is checked. initListView swaps in a new datas list, so when the page 2
                        // reply arrives, list no longer matches and the reply is ignored.
                        if (list != datas) return;
                        // Code 10000 fills the list, 10001 shows the server's message, and any
                        // other code is ignored.
                        if ("10000".equals(entity.getCode())) {
                            // Page 1 replaces the list's contents; later pages add to its end.
                            if (offset == 1) {
                                datas.clear();
                            }
                            mData = entity.getData();
                            datas.addAll(mData);
                            myAdapter.notifyDataSetChanged();
                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(NovelListActivity.this, entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String error) {
                        TToast.show(NovelListActivity.this, error);
                        // The counter steps back only while the request still belongs to the
                        // current list; after a filter change, page has already restarted at 1 for
                        // the new list and must not drop to 0.
                        if (offset > 1 && list == datas) page--;
                    }
                });
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Called once at start and again on every filter change. Each call replaces datas, mData, the
     * adapter and the pull listener, so the view shows an empty list until page 1 arrives.
     */
    private void initListView() {
        mPullLoadMoreRecyclerView=findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter=new BookListAdapter(this,datas, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, and that reply clears datas before adding.
                page=1;
                mData.clear();
                getLabelNovel(page);
                // The pull indicator ends as soon as the request is issued, not when the reply
                // comes.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Raised first so that the request names the next page; onError lowers it if that
                // request fails while its list is still current.
                ++page;
                getLabelNovel(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getLabelNovel(page);
    }

    @Override
    public void bookClick(BookListEntity.DataBean data) {
        Intent intent = new Intent();
        intent.setClass(NovelListActivity.this, BookInfoActivity.class);
        intent.putExtra("id", data.getId());
        startActivity(intent);
    }
}
