/*
 * Builds a Retrofit service proxy for a given interface, over a new OkHttp client on each call.
 * Each client shares one logging interceptor, set to level NONE, and one request interceptor. The
 * short overload turns the cache off and fixes the timeouts. The two public getters differ only in
 * their base URL. Responses are parsed by a default Gson converter, and calls can return RxJava
 * observables.
 */
package com.galvovo.novel.network;

import android.content.Context;

import com.galvovo.novel.network.custom.RequestEncryptInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapterUtils {
	
	private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

	static{
		httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
	}
	
	private static RequestEncryptInterceptor requestEncryptInterceptor = new RequestEncryptInterceptor();

	/**
	 * The arguments run readTimeOut then connectionTimeout, so 300000 ms (5 minutes) is the read
	 * timeout and 60000 ms (1 minute) is the connect timeout.
	 */
	private static  <T> T getRestAPI(Context context, String baseUrl, Class<T> cls){
		return getRestAPI(context,false,300000,60000, baseUrl, cls);
	}

	private static  <T> T getRestAPI(Context context, boolean addCache, int readTimeOut, int connectionTimeout, String baseUrl, Class<T> cls){

		OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
		// Interceptors run in the order they are added, so the logger sees a request before the
		// request interceptor does.
		builder.addInterceptor(httpLoggingInterceptor);
		builder.addInterceptor(requestEncryptInterceptor);

		// A timeout of zero or less skips the setter and leaves OkHttp's default in place.
		if (connectionTimeout > 0) {
			builder.connectTimeout(connectionTimeout, TimeUnit.MILLISECONDS);
		}
		if (readTimeOut > 0){
			builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
		}
		// 开启网络缓存
		if (addCache) {
			// 10 * 1024 * 1024 = 10485760 bytes, a 10 MB disk cache in the app's cache directory;
			// context is used only on this branch.
			int cacheSize = 10 * 1024 * 1024;
			builder.cache(new Cache(context.getCacheDir(), cacheSize));
			builder.addNetworkInterceptor(new ClientInterceptor(context));
		}
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(baseUrl)
				.client(builder.build())
				.addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
				.build();
		// Nothing is reused between calls, so every call gets a fresh client and Retrofit.
		return retrofit.create(cls);
	}
	/** The API's base URL: the system property novel.api.url, else the server's own address. */
	public static String baseUrl() {
		return System.getProperty("novel.api.url", "http://api.novel.example");
	}

	public static ApiService getTestLocalAPI(Context context) {
		return getRestAPI(context, baseUrl(), ApiService.class);
	}

	public static ApiService getTestLocalAPI2(Context context) {
		return getRestAPI(context, "https://static.novel.example", ApiService.class);
	}
}
