/*
 * An OkHttp interceptor that sends each request on unchanged and returns the chain's response as
 * it is.
 */
package com.galvovo.novel.network.custom;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RequestEncryptInterceptor implements Interceptor {
	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(chain.request());
	}
}
