/*
 * Lists the four page-turn animations in a fixed order, each paired with a short display name;
 * PageView reads one to choose how a turn is drawn.
 */
package com.galvovo.novel.novelpackage.widget.page;

/**
 * 翻页动画
 * <p>
 * The animations PageView draws when a page is turned. ReadSettingInfo.pageAnimType holds one of
 * them; the settings panel offers every value in this order.
 */
public enum PageMode {
    SIMULATION("仿真"),//仿真：翻起的纸角与背面阴影
    COVER("覆盖"),//覆盖：上一页滑出、盖在下一页上
    SLIDE("平移"),//平移：两页一起平移
    NONE("无");//无动画

    private final String label;

    PageMode(String label) {
        this.label = label;
    }

    /** The name shown in the settings panel. */
    public String getLabel() {
        return label;
    }
}
