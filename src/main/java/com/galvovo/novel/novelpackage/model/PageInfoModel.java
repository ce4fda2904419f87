/*
 * Holds one page of a chapter: its lines as TextModel objects, a title, a page type, a page count
 * and flags for a custom view and a drawn ad.
 */
package com.galvovo.novel.novelpackage.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节每页的数据模型
 */

public class PageInfoModel {

    public static final String VALUE_STRING_COVER_TYPE = "cover";  //封面类型数据
    public static final String VALUE_STRING_AD_TYPE = "ad";  //广告数据

    public List<TextModel> lisText = new ArrayList<TextModel>();
    public String title;
    public boolean isCustomView;
    public String pageType;
    public boolean hasDrawAd;
    public int pages;

    /**
     * New pages default to VALUE_STRING_AD_TYPE, so a page counts as an ad page until pageType is
     * set otherwise.
     */
    public PageInfoModel() {
        pageType = VALUE_STRING_AD_TYPE;
    }
}
