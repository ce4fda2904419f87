/*
 * Wraps RxJava's Subscriber so subclasses receive the last emitted value when the stream
 * completes, and get errors as a code and message pair.
 */
package com.galvovo.novel.network;

import android.util.Log;

/**
 * desc: 自定义的Subscriber，RxJava的观察者
 */
public abstract class Subscriber<T> extends rx.Subscriber<T> {
	
	/**
	 * Holds only the latest onNext value, and stays null if the stream completes without items.
	 */
	private T mPageData;
	
	//完成，这里开始显示页面
    @Override
    public void onCompleted() {
        onCompleted(mPageData);
    }

    public abstract void onCompleted(T pageData);

    @Override
    public void onError(Throwable e) {
        Log.d("Loader", "onError ", e);
        // Every error maps to code "-1"; a null throwable gets the fallback message.
        onError("-1", e != null ? e.getMessage() : "内部错误");
    }

    public abstract void onError(String errorCode, String errorMsg);

    @Override
    public void onNext(T pageData) {
        this.mPageData = pageData;
    }
}
