/*
 * Callback that BookActionRowAdapter calls with the tapped row's book.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.BookListEntity;

/**
 * Tap on a book of a paged book list.
 */
public interface IBookClick {
    void bookClick(BookListEntity.DataBean bean);
}
