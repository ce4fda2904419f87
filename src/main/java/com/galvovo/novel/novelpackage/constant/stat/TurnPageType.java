package com.galvovo.novel.novelpackage.constant.stat;

/**
 * 翻页类型
 */
public enum TurnPageType {
    PRE,//左翻页
    NEXT,//右翻页
    /**
     * Means no page turn; handle it apart from PRE and NEXT.
     */
    NONE;//无操作
}
