/*
 * Shows the signed-in user's downloaded books in a pull-to-refresh list, ten per page, and lets
 * the user open or delete one. onCreate builds the list, and its listeners and first load call
 * getBookDownload with the shared page counter. Successful responses go into datas, the list the
 * adapter was built on. Item taps arrive through bookClick and delPoi. A delete goes through a
 * confirm dialog to delBookDownload, which reloads from page one on success. The page field is
 * shared by refresh, load-more, error rollback and delete, so each of them keeps it equal to the
 * last page asked for.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.galvovo.novel.IBookClick;
import com.galvovo.novel.IDelPoi;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.BookListAdapter1;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.BaseModel;
import com.galvovo.novel.model.BookListEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryNovelActivity extends BaseActivity implements IBookClick, IDelPoi {

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    BookListAdapter1 myAdapter;
    /**
     * Holds only the last page returned by the server; the rows on screen live in datas, so
     * clearing this list does not empty the screen.
     */
    List<BookListEntity.DataBean> mData;//数据
    /**
     * One-based page number sent as the offset parameter; when it is 1, the response clears datas
     * before adding.
     */
    int page = 1;
    /**
     * Accumulates every page shown so far and is the list given to the adapter; it is only changed
     * in place with clear and addAll.
     */
    List<BookListEntity.DataBean> datas;
    LinearLayout layout_about_container;
    private TextView title_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        setStatusBar();
        title_name = findViewById(R.id.title_name);
        title_name.setText("我的下载");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initListView also sends the first page request, so it runs after setContentView has made
        // the list view findable.
        initListView();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * Sends one paged request for the user's downloads, where offset is the page counter rather
     * than an item index. The user id comes from the "login" preferences, defaulting to empty when
     * absent, and is both sent and used to build the sign value alongside the time stamp, version,
     * SDK level and device id.
     */
    private void getBookDownload(final int offset) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("offset", offset + "");
        map.put("limit", "10");
        ApiServiceUtil.getBookDownload(this, map).subscribe(new Subscriber<BookListEntity>() {
            @Override
            public void onCompleted(BookListEntity baseModel) {
                // "10000" is success and "10001" shows the server's message. Any other code leaves
                // the list unchanged; onError shows the error and moves a load-more's page back.
                if ("10000".equals(baseModel.getCode())) {
                    // Page 1 replaces the list. For example, a refresh sets page to 1, so the old
                    // rows are dropped only when the new first page arrives, and a failed refresh
                    // keeps them on screen.
                    if (offset == 1)
                        datas.clear();
                    mData = baseModel.getData();
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(HistoryNovelActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(HistoryNovelActivity.this, msg);
                // Only load-more pages roll back. If page went from 2 to 3 and the call fails,
                // page returns to 2; a failed first page leaves it at 1.
                if (offset > 1) page--;
            }
        });
    }

    //下拉刷新，上拉加载更多
    private void initListView() {
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();//默认
        mPullLoadMoreRecyclerView.setFooterViewText("loading");
        // Both lists must exist before the adapter is built and before the first getBookDownload,
        // which writes into them.
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        myAdapter = new BookListAdapter1(this, datas, this, this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //设置监听事件
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // This empties only the last-response list; rows already copied into datas stay
                // until page 1 succeeds.
                mData.clear();
                getBookDownload(page);
                // Ends the pull indicator right after the request is dispatched, not when its
                // response arrives.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // The page advances before the request; a failed request moves it back, so the
                // next load-more asks for the same page again.
                page++;
                getBookDownload(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getBookDownload(page);
    }

    @Override
    public void bookClick(BookListEntity.DataBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, BookInfoActivity.class);
        intent.putExtra("id", bean.getId());
        startActivity(intent);
    }

    @Override
    public void delPoi(String id) {
        // Nothing is deleted yet; removal waits for the user to confirm in the dialog.
        deleteDialog(id);
    }

    /**
     * Refers only to the most recent dialog, since each deleteDialog call creates a new one.
     */
    private CustomDialog deleteDialog;

    /**
     * 删除弹框
     */
    public void deleteDialog(final String id) {
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View view = LayoutInflater.from(HistoryNovelActivity.this).inflate(R.layout.dialog_deletefile, null);
        // The dialog is built around this inflated view, so the buttons are looked up on the same
        // view to wire their listeners.
        deleteDialog = new CustomDialog(HistoryNovelActivity.this, R.style.customDialog, R.layout.dialog_deletefile, view);
        deleteDialog.setCanceledOnTouchOutside(true);//设置点击区域外部，弹窗消失
        deleteDialog.setCancelable(true);//设置返回键
        deleteDialog.show();
        view.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes as soon as the request is sent, whatever the request's result.
                delBookDownload(id);
                if (deleteDialog != null && deleteDialog.isShowing())
                    deleteDialog.dismiss();
            }
        });
        view.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null && deleteDialog.isShowing())
                    deleteDialog.dismiss();
            }
        });
    }

    /**
     * Asks the server to remove one download by id, using the same signed common parameters as
     * getBookDownload.
     */
    private void delBookDownload(final String id) {
        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = preferences.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        map.put("sign", SignatureUtils.signature(userId));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(this) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        map.put("deviceId", DeviceUtils.getAndroidId(this));
        map.put("userId", userId);
        map.put("id", id);
        ApiServiceUtil.delBookDownload(this, map).subscribe(new Subscriber<BaseModel>() {
            @Override
            public void onCompleted(BaseModel baseModel) {
                if ("10000".equals(baseModel.getCode())) {
                    // Resetting page to 1 makes getBookDownload clear datas before adding, so the
                    // list is rebuilt from the first page without the deleted row.
                    page = 1;
                    mData.clear();
                    getBookDownload(page);
                    TToast.show(HistoryNovelActivity.this,"删除成功");
                } else if ("10001".equals(baseModel.getCode())) {
                    TToast.show(HistoryNovelActivity.this, baseModel.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {
                TToast.show(HistoryNovelActivity.this, msg);
            }
        });
    }
}
