/*
 * One-method callback carrying a tapped label-section book to its host.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.LabelBean;

/**
 * Tap on a book of a label section.
 */
public interface IBookClick3 {
    void bookClick3(LabelBean.ListBean bean);
}
