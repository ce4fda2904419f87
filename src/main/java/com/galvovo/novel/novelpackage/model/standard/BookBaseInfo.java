/*
 * A plain data holder passed between screens and stored as JSON; serialVersionUID is fixed so that
 * serialized copies stay readable after the class is recompiled.
 */
package com.galvovo.novel.novelpackage.model.standard;

import java.io.Serializable;

/**
 * The book handed to the reader (ReadDetailActivity's "BookBaseInfo" extra). Serializable only:
 * also being Parcelable would make intent.putExtra(String, BookBaseInfo) ambiguous.
 */
public class BookBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int bookId;
    public String title;  //书籍标题
    public String author;  //书籍作者
    public String coverImg;  //书籍封面地址
    public String chapterStatus;  //上次阅读到的章节序号（从1开始，文本）
}
