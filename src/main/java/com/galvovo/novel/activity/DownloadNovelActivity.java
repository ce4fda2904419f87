/*
 * Shows the signed-in user's downloaded books as a paged, pull-to-refresh list and lets the user
 * open or delete an entry. initListView hands the shared datas list to the adapter and requests
 * page 1. Refresh and load-more move the page counter and call getBookDownload, whose success
 * callback replaces the rows for page 1 and appends them for later pages. Row taps come back
 * through bookClick and delPoi. Delete goes through a confirmation dialog to delBookDownload,
 * which on success reloads the list from page 1.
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
import java.util.Map;

public class DownloadNovelActivity extends BaseActivity implements IBookClick,IDelPoi {

    PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    /**
     * Holds the list from the latest response only, while datas accumulates every page and is the
     * list the adapter draws, so rows change only by mutating datas and then notifying the
     * adapter.
     */
    List<BookListEntity.DataBean> mData;
    /**
     * 1-based page number sent to the server as offset; load-more increments it, refresh and a
     * successful delete reset it to 1, and a failed load-more steps it back.
     */
    int page = 1;
    BookListAdapter1 myAdapter;
    List<BookListEntity.DataBean> datas;
    LinearLayout layout_about_container;
    private TextView title_name;
    private CustomDialog deleteDialog;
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
        initListView();
    }

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
        //设置状态栏字体
        StatusBarUtil.setLightStatusBar(this,true);
    }

    /**
     * Builds the signed request shared with delBookDownload and adds paging. offset is the page
     * number, not an item index, and the page size is fixed at 10: page 3 sends offset "3", limit
     * "10". userId comes from the "login" preferences and is the empty string when nobody has
     * signed in.
     */
    private void getBookDownload(final int offset) {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId","");

        Map<String,String> params = new HashMap<String,String>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this)+"");
        params.put("moblieSdk", Build.VERSION.SDK_INT+"");
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        params.put("offset", offset+"");
        params.put("limit", "10");

        ApiServiceUtil.getBookDownload(this,params)
                .subscribe(new Subscriber<BookListEntity>() {
                    @Override
                    public void onCompleted(BookListEntity bookListEntity) {
                        // Code "10000" is success, "10001" shows the server's message, and any
                        // other code is ignored. For offset 1 the rows are cleared first, so a
                        // refresh replaces the list instead of appending to it.
                        if("10000".equals(bookListEntity.getCode())) {
                            if(offset==1) datas.clear();
                            mData = bookListEntity.getData();
                            datas.addAll(mData);
                            myAdapter.notifyDataSetChanged();
                        }else if("10001".equals(bookListEntity.getCode())) {
                            TToast.show(DownloadNovelActivity.this, bookListEntity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        TToast.show(DownloadNovelActivity.this, msg);
                        // Undoes the increment made in onLoadMore so the next scroll asks for the
                        // same page again: page 2 fails, page returns to 1, and the next load-more
                        // requests 2. Page 1 is never decremented, so page stays at least 1.
                        if(offset>1) page--;
                    }
                });
    }
    private void initListView() {
        mPullLoadMoreRecyclerView = findViewById(R.id.pullLoadMoreRecyclerView);
        mPullLoadMoreRecyclerView.setLinearLayout();
        //设置底部加载文本
        mPullLoadMoreRecyclerView.setFooterViewText("loading");

        mData = new ArrayList<>();
        datas = new ArrayList<>();
        // The adapter keeps the datas list itself, and this activity serves as both its book-click
        // and delete callback.
        myAdapter = new BookListAdapter1(this,datas,this,this);
        mPullLoadMoreRecyclerView.setAdapter(myAdapter);
        //上拉加载下拉刷新
        mPullLoadMoreRecyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                mData.clear();
                getBookDownload(page);
                // Called right after the asynchronous request is started, so the refresh indicator
                // stops before the data arrives; the rows appear later, when the callback notifies
                // the adapter.
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request, so the request always asks for the next page;
                // onError undoes this if the request fails.
                page++;
                getBookDownload(page);
                mPullLoadMoreRecyclerView.setPullLoadMoreCompleted();
            }
        });
        getBookDownload(page);
    }


    @Override
    public void bookClick(BookListEntity.DataBean dataBean) {
        Intent intent = new Intent();
        intent.setClass(DownloadNovelActivity.this,BookInfoActivity.class);
        intent.putExtra("id",dataBean.getId());
        startActivity(intent);
    }

    @Override
    public void delPoi(String id) {
        deleteDialog(id);
    }

    /**
     * Each call inflates a fresh layout and replaces the deleteDialog field with a new dialog.
     * rl_remove confirms the delete and rl_delete only closes the dialog; a tap outside the dialog
     * or the back key also cancel it.
     */
    public void deleteDialog(final String id) {
        LayoutInflater inflaterDl = getLayoutInflater();
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_deletefile, null);

        deleteDialog = new CustomDialog(this, R.style.customDialog, R.layout.dialog_deletefile, layout);
        layout.findViewById(R.id.rl_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes, and the dialog does not wait for
                // the server's answer.
                delBookDownload(id);
                if(deleteDialog != null && deleteDialog.isShowing()){
                    deleteDialog.dismiss();
                }
            }
        });

        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.setCancelable(true);
        layout.findViewById(R.id.rl_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(deleteDialog != null && deleteDialog.isShowing()){
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * Uses the same signed common fields as getBookDownload, plus the id of the book to remove and
     * no paging fields.
     */
    private void delBookDownload(String id) {
        SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sp.getString("userId","");

        Map<String,String> params = new HashMap<String,String>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(this)+"");
        params.put("moblieSdk", Build.VERSION.SDK_INT+"");
        params.put("deviceId", DeviceUtils.getAndroidId(this));
        params.put("userId", userId);
        params.put("id", id);

        ApiServiceUtil.delBookDownload(this,params)
                .subscribe(new Subscriber<BaseModel>() {
                    @Override
                    public void onCompleted(BaseModel baseModel) {
                        if("10000".equals(baseModel.getCode())) {
                            // Instead of removing one row locally, the list is rebuilt from page
                            // 1, because offset 1 clears datas before the new rows are added.
                            page = 1;
                            mData.clear();
                            getBookDownload(page);
                            TToast.show(DownloadNovelActivity.this,"删除成功");

                        } else if("10001".equals(baseModel.getCode())) {
                            TToast.show(DownloadNovelActivity.this, baseModel.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        TToast.show(DownloadNovelActivity.this, msg);
                    }
                });
    }
}
