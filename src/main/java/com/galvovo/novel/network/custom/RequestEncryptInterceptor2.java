/*
 * An OkHttp interceptor that forwards each request as is and returns the downstream response
 * without changing it.
 */
package com.galvovo.novel.network.custom;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The interceptor of the shared Retrofit (multipart uploads). Passes every request on unchanged,
 * like RequestEncryptInterceptor.
 */
public class RequestEncryptInterceptor2 implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(chain.request());
	}
}
