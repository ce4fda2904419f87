/*
 * A single-method callback that receives the recently read entry that was tapped.
 */
package com.galvovo.novel.inter;

import com.galvovo.novel.model.BookSelfEntity;

/**
 * Tap on a recently read book.
 */
public interface IBookShelfClick2 {
    void bookShelfClick2(BookSelfEntity.DataBean.NovelLatelyBean bean);
}
