/*
 * A single-method callback that receives the shelf entry that was tapped.
 */
package com.galvovo.novel.inter;

import com.galvovo.novel.model.BookSelfEntity;

/**
 * Tap on a shelved book.
 */
public interface IBookShelfClick1 {
    void bookShelfClick1(BookSelfEntity.DataBean.NovelShelfBean bean);
}
