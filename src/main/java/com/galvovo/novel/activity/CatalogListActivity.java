/*
 * Shows a book's chapter catalog fetched from the server in a vertical list and opens the reader
 * at a tapped chapter. onCreate reads bookId, title, author and coverImg from the launching
 * Intent, then initView wires the adapter to the datas list and calls getChapterList, whose
 * response is appended to datas before the adapter is told to redraw. The adapter reports taps
 * back through chapterClick, which builds a BookBaseInfo from the Intent values and passes it with
 * the chapter id to UtilityBusiness.toRead.
 */
package com.galvovo.novel.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovo.novel.IChapterClick;
import com.galvovo.novel.R;
import com.galvovo.novel.adapter.CatalogListAdapter;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.model.CatalogListEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.util.UtilityBusiness;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.utils.UtilityException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CatalogListActivity extends BaseActivity implements IChapterClick {


    RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; it is changed in place so notifyDataSetChanged sees the
     * new rows.
     */
    List<CatalogListEntity.DataBean> datas;
    /**
     * Holds the chapter list of the last successful response; it is replaced, not merged, on each
     * response.
     */
    List<CatalogListEntity.DataBean> mData;
    CatalogListAdapter myAdapter;
    String bookId;
    String title;
    String coverImg;
    String author;

    private TextView title_name;
    LinearLayout layout_about_container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter);
        setStatusBar();
        // getStringExtra returns null for a missing extra; bookId is later parsed with
        // Integer.parseInt in toRead.
        bookId = getIntent().getStringExtra("bookId");
        title = getIntent().getStringExtra("title");
        author = getIntent().getStringExtra("author");
        coverImg = getIntent().getStringExtra("coverImg");

        title_name = findViewById(R.id.title_name);
        title_name.setText(title);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after the extras are read because it sends bookId to the server.
        initView();
    }


    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * 初始化控件 业务逻辑
     */
    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mData = new ArrayList<>();
        datas = new ArrayList<>();
        // 初始化适配器
        myAdapter = new CatalogListAdapter(this, datas,this);
        mRecyclerView.setAdapter(myAdapter);
        //章节目录
        getChapterList(bookId);
    }


    private void getChapterList(String id) {

        // The signature is computed from the stored userId, which is the empty string when the
        // "login" preferences hold none.
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = sharedPreferences.getString("userId", "");

        HashMap<Object, Object> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("id", id);
        // The request is asynchronous; the list fills only when onCompleted is called.
        ApiServiceUtil.getChapterList(this,params).subscribe(new Subscriber<CatalogListEntity>() {
            @Override
            public void onCompleted(CatalogListEntity catalogListEntity) {
                // Only code "10000" fills the list; "10001" shows the server message as a toast,
                // and any other code leaves the list as it is.
                if ("10000".equals(catalogListEntity.getCode())) {
                    mData = catalogListEntity.getData();
                    // Appends rather than replaces, so a second call would add its chapters after
                    // the ones already shown.
                    datas.addAll(mData);
                    myAdapter.notifyDataSetChanged();
                } else if ("10001".equals(catalogListEntity.getCode())) {
                    TToast.show(CatalogListActivity.this, catalogListEntity.getMessage());
                }
            }

            @Override
            public void onError(String code, String msg) {

            }
        });


    }

    @Override
    public void chapterClick(CatalogListEntity.DataBean bean) {
        // The entity holds the id as a string; a non-numeric id makes Long.parseLong throw
        // NumberFormatException here, before toRead's try block.
        toRead(Long.parseLong(bean.getId()));
    }

    private void toRead(long chapterId) {
        // A null or non-numeric bookId makes Integer.parseInt throw; the catch passes it to
        // UtilityException.catchException and the reader is not opened.
        try {
            BookBaseInfo baseBook = new BookBaseInfo();
            baseBook.bookId = Integer.parseInt(bookId);
            baseBook.title = title;

            baseBook.author = author;
            baseBook.coverImg = coverImg;
            UtilityBusiness.toRead(this, baseBook, chapterId);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

}
