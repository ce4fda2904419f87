/*
 * The shared base of the book city's two gender pages. onAttach keeps the host activity.
 * onCreateView inflates the layout, finds the grid and the list, and right away calls getBookMall,
 * which signs the request and gets its Observable from the subclass's bookMall. On a success reply
 * the hot books fill the grid and the recommendations fill the list; both adapters get this
 * fragment as their IBookClick2, so a tap ends in bookClick2.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovo.novel.IBookClick2;
import com.galvovo.novel.R;
import com.galvovo.novel.activity.BookInfoActivity;
import com.galvovo.novel.adapter.BookChoiceHotListAdapter;
import com.galvovo.novel.adapter.BookChoiceHotListBottomAdapter;
import com.galvovo.novel.model.BookMallEntity;
import com.galvovo.novel.model.BookMallManEntity;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.util.TToast;
import com.galvovo.novel.view.MyGridView;
import com.galvovo.novel.view.MyListView;

import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * A gender page of the book city (男生 / 女生): the hot books in a grid and their recommendations in a
 * list, both from the endpoint the subclass names in bookMall. A tap on a book opens its detail page.
 */
public abstract class BookChoiceGenderFragment extends BaseFragment implements IBookClick2 {

    private View view;
    /**
     * Set in onAttach; getBookMall and bookClick2 use it as their context, so both need the
     * fragment to be attached.
     */
    private Activity mActivity;
    MyGridView mGridView;
    MyListView mListView;
    BookChoiceHotListAdapter mBookHotListAdapter;
    BookChoiceHotListBottomAdapter mBookChoiceHotListBottomAdapter;
    /**
     * Both lists are null until the first successful load and are replaced on each later one.
     */
    List<BookMallEntity.DataBean.RecommendBean> hotList;
    List<BookMallEntity.DataBean.RecommendBean> listRecommend;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_book_choice_gender, container, false);
        mGridView = (MyGridView) view.findViewById(R.id.mGridView);
        mListView = (MyListView) view.findViewById(R.id.mListView);
        // The fetch runs on every onCreateView, so a recreated view loads its data again.
        getBookMall();
        return view;
    }

    /** The book-mall call of this page (getBookMallMan or getBookMallWoman) with the given parameters. */
    protected abstract Observable<BookMallManEntity> bookMall(Activity activity, HashMap<String, String> map);

    private void getBookMall() {
        SharedPreferences mShare = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        String userId = mShare.getString("userId", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("callTime", SignatureUtils.timeStamp());
        // Signed with the user id, which is an empty string when no user is logged in.
        map.put("sign", SignatureUtils.signature(userId));
        map.put("userId", userId);
        map.put("deviceId", DeviceUtils.getAndroidId(mActivity));
        map.put("versionNo", APKVersionCodeUtils.getVersionCode(mActivity) + "");
        map.put("moblieSdk", Build.VERSION.SDK_INT + "");
        bookMall(mActivity, map)
                .subscribe(new Subscriber<BookMallManEntity>() {
                    @Override
                    public void onCompleted(BookMallManEntity entity) {
                        // Only a success reply builds the adapters. A "10001" reply shows its
                        // message, and any other code, or a network error, leaves both views
                        // empty.
                        if ("10000".equals(entity.getCode())) {
                            hotList = entity.getData().getHotList();
                            // Builds new adapters each time, both with this fragment as click
                            // handler, so taps from the grid and from the list both reach
                            // bookClick2.
                            mBookHotListAdapter = new BookChoiceHotListAdapter(mActivity, hotList, BookChoiceGenderFragment.this);
                            mGridView.setAdapter(mBookHotListAdapter);
                            listRecommend = entity.getData().getRecommend();
                            mBookChoiceHotListBottomAdapter = new BookChoiceHotListBottomAdapter(mActivity, listRecommend, BookChoiceGenderFragment.this);
                            mListView.setAdapter(mBookChoiceHotListBottomAdapter);
                        } else if ("10001".equals(entity.getCode())) {
                            TToast.show(mActivity, entity.getMessage());
                        }
                    }

                    @Override
                    public void onError(String code, String message) {

                    }
                });
    }

    @Override
    public void bookClick2(BookMallEntity.DataBean.RecommendBean recommendBean) {
        Intent intent = new Intent();
        intent.setClass(mActivity, BookInfoActivity.class);
        // Only the book id is passed, under the extra key "id".
        intent.putExtra("id", recommendBean.getId());
        startActivity(intent);
    }
}
