/*
 * Shows a book's chapter catalog read from the local database, lets the user flip its order, and
 * opens the reader at a tapped chapter. onCreate reads the book fields from the Intent, then
 * initMenuList loads the chapters for bookId on a background thread, stores them in lisMenuList
 * and posts a message to mHandler, which builds the adapter on the main thread. The order button
 * toggles menuListOrderAsc and tells the adapter to render in that order, while
 * getMenuListPosition treats lisMenuList as ascending and maps a visible row back to its list
 * index before toRead builds a BookBaseInfo for UtilityBusiness.toRead. The three protected view
 * fields are assigned by CatalogListActivity2_ViewBinding.
 */
package com.galvovo.novel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovo.novel.R;
import com.galvovo.novel.base.BaseActivity;
import com.galvovo.novel.novelpackage.adapters.BookDetailBottomMenuListAdapter;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.util.LibUtility;
import com.galvovo.novel.novelpackage.util.Utility;
import com.galvovo.novel.novelpackage.util.UtilityBusiness;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.novelpackage.util.UtilitySecurityListener;
import com.galvovo.novel.novelpackage.widget.MyListView;
import com.galvovo.novel.util.SpUtils;
import com.galvovo.novel.util.StatusBarUtil;
import com.galvovo.novel.utils.UtilityException;

import java.util.List;

/**
 * 书籍目录界面（本地章节）
 */
public class CatalogListActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView title_name;
    LinearLayout layout_about_container;


    protected MyListView lvWgDpMenuList;
    protected RelativeLayout rlWgDpMenuListOrder;
    protected ImageView ivWgDpMenuListOrder;

    private BookDetailBottomMenuListAdapter menuListAdapter;
    private List<TbBookChapter> lisMenuList;

    /**
     * true means rows appear in the order the DAO's ascending query returned; each tap on the
     * order button flips it.
     */
    private boolean menuListOrderAsc = true; //目录列表升序
    /**
     * Message code sent from the loader thread to mHandler to ask for loadMenuList.
     */
    private int hmWhat_loadMenuList = 1; //加载目录列表

    String bookId;
    String title;
    String coverImg;
    String author;


    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter2);
        setStatusBar();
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
        // Runs after the extras are read because the loader parses bookId.
        initMenuList();
        initListener();

    }


    private void initListener() {
        UtilitySecurityListener.setOnClickListener(rlWgDpMenuListOrder, this);
        UtilitySecurityListener.setOnItemClickListener(lvWgDpMenuList, this);
    }


    public void initMenuList() {
        try {
            // Limits the list's height to the screen height minus a dip offset of 0.
            lvWgDpMenuList.setMaxHeight(LibUtility.getScreenHeight() - Utility.dip2px(0.0F));
            // A new load starts only when no thread exists or the last one is no longer RUNNABLE,
            // so a call during a running load does nothing.
            if (thread == null || thread.getState() != Thread.State.RUNNABLE) {
                if (lisMenuList != null) lisMenuList.clear();
                thread = new Thread() {
                    public void run() {
                        // The query runs off the main thread; lisMenuList is written here and read
                        // on the main thread only after the handler message below.
                        lisMenuList = AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(Integer.parseInt(bookId));
                        // Hands control to the main thread, where handleMessage calls
                        // loadMenuList.
                        mHandler.sendEmptyMessage(hmWhat_loadMenuList);
                    }
                };
                thread.start();
            }
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    /**
     * Last loader thread, checked by initMenuList before another one is started.
     */
    private Thread thread;

    /**
     * 加载目录列表
     */
    private void loadMenuList() {
        // With no chapters the adapter is never created and menuListAdapter stays null, which
        // onClick checks before sorting.
        if (UtilitySecurity.isEmpty(lisMenuList)) return;
        try {
            menuListAdapter = new BookDetailBottomMenuListAdapter(lisMenuList);
            lvWgDpMenuList.setAdapter(menuListAdapter);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }


    /**
     * 目录列表排序
     */
    private void sortMenuList(boolean asc) {
        // Ascending shows the down-arrow icon, descending the up-arrow icon.
        UtilitySecurity.setImageResource(ivWgDpMenuListOrder, asc ? R.mipmap.ic_book_down : R.mipmap.ic_book_up);
        menuListAdapter.setOrderByAes(asc);
        // The click listener is removed until the posted runnable runs, so further taps are
        // ignored while the list redraws.
        UtilitySecurityListener.setOnClickListener(rlWgDpMenuListOrder, null);
        menuListAdapter.notifyDataSetChanged();
        // The posted runnable runs after the pending redraw, puts the listener back and scrolls to
        // the top so the first row of the new order is visible.
        lvWgDpMenuList.post(new Runnable() {
            @Override
            public void run() {
                UtilitySecurityListener.setOnClickListener(rlWgDpMenuListOrder, CatalogListActivity2.this);
                if (!UtilitySecurity.isEmpty(lisMenuList)) lvWgDpMenuList.setSelection(0);
            }
        });

    }

    /**
     * Created while the activity is constructed, so its messages are handled on the main thread
     * where the adapter may be set.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == hmWhat_loadMenuList) {
                loadMenuList();
            }
        }
    };

    protected void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, 0, layout_about_container);
    }

    /**
     * 阅读界面
     *
     * @param chapterId
     */
    private void toRead(long chapterId) {
        try {
            BookBaseInfo baseBook = new BookBaseInfo();
            // Same parsing as the intent extra: a null or non-numeric bookId throws and the catch
            // keeps the reader from opening.
            baseBook.bookId = Integer.parseInt(bookId);
            baseBook.title = title;

            baseBook.author = author;
            baseBook.coverImg = coverImg;
            UtilityBusiness.toRead(this, baseBook, chapterId);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlWgDpMenuListOrder:
                // No adapter yet (no stored chapters): there is nothing to order.
                if (menuListAdapter == null) break;
                menuListOrderAsc = !menuListOrderAsc;
                sortMenuList(menuListOrderAsc);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stores the cover image under "coverImg" through SpUtils before the reader is opened.
        SpUtils.putValue("coverImg",coverImg);
        // position is the visible row, so it is mapped to the index in the ascending list before
        // the lookup.
        toRead(lisMenuList.get(getMenuListPosition(position)).chapterId);
    }

    private int getMenuListPosition(int position) {
        if (UtilitySecurity.isEmpty(lisMenuList)) return 0;
        // In descending order the row index is mirrored: with 10 chapters, row 0 gives index 9 and
        // row 9 gives index 0; an empty list gives 0.
        return menuListOrderAsc ? position : (UtilitySecurity.size(lisMenuList) - 1) - position;
    }

}
