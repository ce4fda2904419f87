/*
 * Supplies the 女生 endpoint to the shared gender page; signing, loading and display all come from
 * BookChoiceGenderFragment.
 */
package com.galvovo.novel.fragment;

import android.app.Activity;

import com.galvovo.novel.model.BookMallManEntity;
import com.galvovo.novel.network.ApiServiceUtil;

import java.util.HashMap;

import rx.Observable;

/**
 * 女生 page of the book city: the girls' hot books and recommendations, from getBookMallWoman.
 */
public class BookChoiceWFragment extends BookChoiceGenderFragment {

    @Override
    protected Observable<BookMallManEntity> bookMall(Activity activity, HashMap<String, String> map) {
        // The parameters are the ones the base class already built and signed.
        return ApiServiceUtil.getBookMallWoman(activity, map);
    }
}
