/*
 * Merges a fetched catalogue into the stored chapters, using the raw abstract queries. addChapter
 * reads the stored rows and checks whether they form an in-order prefix of the new list. It then
 * either renames and appends, or rewrites all of the book's rows. The implementation runs the
 * whole merge in one transaction.
 */
package com.galvovo.novel.novelpackage.database.dao;

import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.model.standard.BookMenuItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A book's catalogue and cached chapter texts (TbBookChapter). Rows are read in id order, which
 * is the server's catalogue order because addChapter inserts in that order.
 */
public abstract class BookChapterDao {
    public abstract void insert(TbBookChapter... beans);

    public abstract void delete(TbBookChapter... beans);

    public abstract void update(TbBookChapter... beans);

    public abstract void deleteByBookId(int bookId);

    /** The book's chapters in catalogue order; never null. */
    public abstract List<TbBookChapter> getChapterListByBookIdOrderByAsc(int bookId);

    /** The chapter row, or null. */
    public abstract TbBookChapter getEntity(int bookId, long chapterId);

    /** Stores the downloaded text of a chapter. */
    public abstract void updateContent(int bookId, long chapterId, String content);

    public abstract int getChapterCount(int bookId);

    /**
     * Stores the server catalogue of a book. Run on every visit to a book, so it never
     * duplicates rows: known chapters keep their row and cached content (names are refreshed),
     * new ones are appended. When the stored chapters are not the start of the new catalogue in
     * the same order (chapters removed or reordered on the server), the book's rows are written
     * again in the new order, keeping cached content. Items repeating a chapter id are skipped;
     * a null or empty catalogue leaves the stored one alone.
     */
    public void addChapter(int bookId, List<BookMenuItemInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Keeps the first occurrence of each id and drops null items, so [5, 7, 5, 9] becomes [5,
        // 7, 9].
        List<BookMenuItemInfo> items = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        for (BookMenuItemInfo item : list) {
            if (item != null && seen.add(item.id)) {
                items.add(item);
            }
        }
        List<TbBookChapter> stored = getChapterListByBookIdOrderByAsc(bookId);
        // More stored rows than incoming items can never be a prefix, so 4 stored against 3 new
        // goes straight to the rewrite.
        boolean prefix = stored.size() <= items.size();
        for (int i = 0; prefix && i < stored.size(); i++) {
            // Stops at the first mismatch: stored [5, 7] against [5, 7, 9] stays a prefix, while
            // [7, 5] does not.
            prefix = stored.get(i).chapterId == items.get(i).id;
        }
        if (prefix) {
            List<TbBookChapter> renamed = new ArrayList<>();
            for (int i = 0; i < stored.size(); i++) {
                TbBookChapter row = stored.get(i);
                String name = items.get(i).name;
                // A null-aware check, so only real name changes, including a change to or from
                // null, are written.
                if (name == null ? row.chapterName != null : !name.equals(row.chapterName)) {
                    row.chapterName = name;
                    renamed.add(row);
                }
            }
            if (!renamed.isEmpty()) {
                update(renamed.toArray(new TbBookChapter[0]));
            }
            List<TbBookChapter> added = new ArrayList<>();
            // With 2 stored and 3 incoming, only the third item becomes a new row, and it has no
            // content yet.
            for (int i = stored.size(); i < items.size(); i++) {
                added.add(newRow(bookId, items.get(i), null));
            }
            if (!added.isEmpty()) {
                insert(added.toArray(new TbBookChapter[0]));
            }
        } else {
            // Content is saved by chapter id before the delete, so chapters still in the catalogue
            // get their text back and removed ones lose it.
            Map<Long, String> contents = new HashMap<>();
            for (TbBookChapter row : stored) {
                if (row.content != null) {
                    contents.put(row.chapterId, row.content);
                }
            }
            // Reinserting gives the rows fresh ascending ids in the new order, which the
            // id-ordered read depends on.
            deleteByBookId(bookId);
            List<TbBookChapter> rows = new ArrayList<>();
            for (BookMenuItemInfo item : items) {
                rows.add(newRow(bookId, item, contents.get(item.id)));
            }
            if (!rows.isEmpty()) {
                insert(rows.toArray(new TbBookChapter[0]));
            }
        }
    }

    private static TbBookChapter newRow(int bookId, BookMenuItemInfo item, String content) {
        TbBookChapter row = new TbBookChapter();
        row.bookId = bookId;
        row.chapterId = item.id;
        row.chapterName = item.name;
        row.content = content;
        return row;
    }
}
