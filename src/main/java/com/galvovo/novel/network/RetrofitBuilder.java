/*
 * Builds one process-wide Retrofit on the first call and returns that same instance afterwards.
 * The method is synchronized, so two threads making the first call at once cannot build two. Its
 * client logs full bodies, retries failed connections and runs the second request interceptor
 * after logging. Gson parses dates as yyyy-MM-dd HH:mm:ss. The base URL is read only once, so
 * changing the property later has no effect.
 */
package com.galvovo.novel.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galvovo.novel.network.custom.RequestEncryptInterceptor2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitBuilder {

	private static Retrofit retrofit;
	/**
	 * mContext is never read, and every later call returns the first instance whatever context it
	 * passes.
	 */
	public static synchronized Retrofit buildRetrofit(Context mContext) {
		if (retrofit == null) {
			RequestEncryptInterceptor2 encryptInterceptor = new RequestEncryptInterceptor2();
			HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
			Gson gson = new GsonBuilder()
					.setDateFormat("yyyy-MM-dd HH:mm:ss")//设置时间格式
					.create();
			GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
			logging.setLevel(HttpLoggingInterceptor.Level.BODY);

			OkHttpClient client = new OkHttpClient.Builder()
					.addInterceptor(logging)
					.retryOnConnectionFailure(true)
					.addInterceptor(encryptInterceptor)
					.connectTimeout(60000, TimeUnit.MILLISECONDS)
					.readTimeout(300000, TimeUnit.MILLISECONDS)
					.writeTimeout(300000, TimeUnit.MILLISECONDS)
					.build();

			retrofit = new Retrofit.Builder()
					.client(client)
					.baseUrl(RestAdapterUtils.baseUrl())
					// Callbacks on the main thread, as Retrofit does on a device, on any host.
					.callbackExecutor(r -> new Handler(Looper.getMainLooper()).post(r))
					.addConverterFactory(converterFactory)
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
		}
		return retrofit;
	}
}
