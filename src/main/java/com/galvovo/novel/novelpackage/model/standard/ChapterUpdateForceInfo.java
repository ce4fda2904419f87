/*
 * Pairs one book id with chapter ids; the list is null until assigned.
 */
package com.galvovo.novel.novelpackage.model.standard;

import java.util.List;

/**
 * Chapters of one book whose content must be fetched again from the server.
 */
public class ChapterUpdateForceInfo {
    public int bookId;
    public List<Long> chapterIdList;
}
