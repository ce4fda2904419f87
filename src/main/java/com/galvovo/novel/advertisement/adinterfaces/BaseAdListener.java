/*
 * Contract for ad wrappers: Builder() creates the ad and returns the wrapper typed as T, ready for
 * loading.
 */
package com.galvovo.novel.advertisement.adinterfaces;

public interface BaseAdListener<T> {
    /**
    * T为类的泛型，可以为任意类
    * */
    T Builder();

    void loadAd();

    void preLoad();
    //请求广告方法，将广告放置在组件容器中

    void onAdDestroy();
    //广告销毁时，对当前获取到的广告的资源进行销毁

    void startOneActivity();
    //对广告进行展示时，必须单独开启活动，广告都会显示在独立的Activity上
}
