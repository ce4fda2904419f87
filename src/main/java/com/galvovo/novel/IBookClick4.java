/*
 * One-method callback carrying a tapped related book to its host.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.BookInfoEntity;

/**
 * Tap on a related book of the book detail page.
 */
public interface IBookClick4 {
    void bookClick4(BookInfoEntity.DataBean.RecommendBean bean);
}
