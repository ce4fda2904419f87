/*
 * Callbacks for an ad's display lifecycle: shown, closed, clicked, video finished, reward map,
 * load success, and load failure carrying a T.
 */
package com.galvovo.novel.advertisement.adinterfaces;

import java.util.Map;

public interface BaseAdShowListener<T> {
    /**
     * T为类的泛型，可以为任意类
     * */

    void onShow();
    //广告显示的状态，没有失败

    void onClose();

    void onReward(Map<String ,Object> map);
    //广告获取到数据
    void onClick();

    void onVideoComplete();

    void onADLoadFail(T t);

    void onADLoadSus();


}
