/*
 * A plain id and name pair; the DAO, not this class, drops nulls and repeated ids.
 */
package com.galvovo.novel.novelpackage.model.standard;

/**
 * One catalogue entry from the server, stored by BookChapterDao.addChapter.
 */
public class BookMenuItemInfo {
    public long id;  //章节id
    public String name;  //章节名称
}
