/*
 * Room entity for one reading-history row: the book, the chapter and page reached, display
 * details, a shelf flag and the last read time.
 */
package com.galvovo.novel.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TbReadHistory {

    /**
     * ReadHistoryDao_Impl inserts an id of 0 as NULL so the database picks the value.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public int bookId;

    public String title;  //书籍标题

    public long chapterId;  //章节id

    public int page;  //页数

    public String coverImg;  //书籍封面地址

    public String author;  //书籍作者

    public boolean addBookShelf;  //是否已经添加到书架

    public long lastReadTime;  //书籍阅读的时间

}
