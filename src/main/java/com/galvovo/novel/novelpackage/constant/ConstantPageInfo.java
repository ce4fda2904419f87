/*
 * Mutable static defaults for the reading page: text size, a text color resource id, the sizes of
 * the status texts, and a light type that starts at LIGHTTYPE_1.
 */
package com.galvovo.novel.novelpackage.constant;

import com.galvovo.novel.R;

/**
 * 设置页面信息
 */
public class ConstantPageInfo {

    public static float textSize=18f;//字体的大小
    public static int textColor=R.color.black;//字体的颜色

    public static float timeTextSize=13f;//时间的字体大小
    public static float processTextSize=13f;//进度的字体大小
    public static float tipTextSize=13f;//提示信息的字体大小

    public static int lightType=ConstantSetting.LIGHTTYPE_1;

}
