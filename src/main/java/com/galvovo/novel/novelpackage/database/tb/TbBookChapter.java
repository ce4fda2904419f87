/*
 * Room entity storing a chapter's name, text and chapterId for a book; because autoGenerate is
 * set, the database assigns id.
 */
package com.galvovo.novel.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TbBookChapter {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int bookId;
    public String chapterName;
    public String content;
    public long chapterId;

}
