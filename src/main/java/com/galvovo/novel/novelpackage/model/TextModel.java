/*
 * Describes one laid-out line of chapter text with its length, size, bold flag, height and title
 * or chapter markers.
 */
package com.galvovo.novel.novelpackage.model;

/**
 * 章节文字模型
 */

public class TextModel {

    public String text;
    public boolean partFirstLine;  //判断是否是段落的第一行文字
    public int textLength;
    public float textSize;
    public boolean fakeBoldText;
    public int height;
    public boolean isTitle;
    public boolean isChapter;

}
