/*
 * Supplies the 男生 endpoint to the shared gender page; signing, loading and display all come from
 * BookChoiceGenderFragment.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;

import com.galvovo.novel.model.BookMallManEntity;
import com.galvovo.novel.network.ApiServiceUtil;

import java.util.HashMap;

import rx.Observable;

/**
 * 男生 page of the book city: the boys' hot books and recommendations, from getBookMallMan.
 */
public class BookChoiceMFragment extends BookChoiceGenderFragment {

    @Override
    protected Observable<BookMallManEntity> bookMall(Activity activity, HashMap<String, String> map) {
        // The parameters are the ones the base class already built and signed.
        return ApiServiceUtil.getBookMallMan(activity, map);
    }
}
