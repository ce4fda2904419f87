/*
 * OkHttp interceptor that adds a Cache-Control header to each response, with a value chosen by
 * whether the device is online.
 */
package com.galvovo.novel.network;

import android.content.Context;

import com.galvovo.novel.util.NetworkUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class ClientInterceptor implements Interceptor{

    private Context mContext;

    ClientInterceptor(Context context){
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        // The request goes out unchanged first; connectivity is checked only after the response
        // has come back.
        Response originalResponse = chain.proceed(request);
        if (NetworkUtil.isConnectInternet(mContext)) {
            // 60 * 5 * 60 = 18000 seconds, which is five hours.
            int maxAge = 60 * 5*60;
            return originalResponse.newBuilder().addHeader("Cache-Control", "public, max-age=" + maxAge).build();
        } else {
            // 60 * 60 * 24 * 28 = 2419200 seconds, which is 28 days; addHeader appends to any
            // existing Cache-Control values rather than replacing them.
            int maxStale = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder().addHeader("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).build();
        }
    }
}
