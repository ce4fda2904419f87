/*
 * Room entity for a book kept on the shelf, with its display details, the time it was added and an
 * update flag. The database assigns id because autoGenerate is set.
 */
package com.galvovo.novel.novelpackage.database.tb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class TbBookShelf {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public int bookId;
    public String title;  //书籍标题
    public String author;  //书籍作者
    public String coverImg;  //书籍封面地址
    public long addTime;  //添加到书架的时间
    public boolean hasUpdate;  //小说是否有更新

}
