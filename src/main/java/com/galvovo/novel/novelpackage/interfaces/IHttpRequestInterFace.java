/*
 * Callbacks for an HTTP request's start and finish, for success with JSON text and for failure
 * with an error message.
 */
package com.galvovo.novel.novelpackage.interfaces;

/**
 * Http 请求回调
 */

public interface IHttpRequestInterFace {

    void onErrorResponse(String errorMessage);
    void onResponse(String json);
    void onStart();
    void onFinish();

}
