/*
 * Reading settings: an ad interval counted in chapters, font limits, five light types numbered 1
 * to 5 and a first wait of 500. Every field is final except frontSize.
 */
package com.galvovo.novel.novelpackage.constant;

/**
 * 配置的常量
 */
public class ConstantSetting {

    public final static int adShowChapterCounts=2;//广告展示周期：章节数
    public final static int MAX_FRONT = 8;//配置弹窗参数
    public static int frontSize = 16;//初始化字体参量
    public final static int LIGHTTYPE_1 = 1;
    public final static int LIGHTTYPE_2 = 2;
    public final static int LIGHTTYPE_3 = 3;
    public final static int LIGHTTYPE_4 = 4;
    public final static int LIGHTTYPE_5 = 5;
    public final static int first_WaitTime = 500;//第一次等待时间

}
