/*
 * One-method callback carrying a tapped mall recommendation to its host.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.BookMallEntity;

/**
 * Tap on a book of the mall page.
 */
public interface IBookClick2 {
    void bookClick2(BookMallEntity.DataBean.RecommendBean bean);
}
