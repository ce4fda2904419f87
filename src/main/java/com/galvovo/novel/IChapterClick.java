/*
 * One-method callback carrying the tapped catalogue chapter to its host.
 */
package com.galvovo.novel;

import com.galvovo.novel.model.CatalogListEntity;

/**
 * Tap on a chapter of the catalogue.
 */
public interface IChapterClick {
    void chapterClick(CatalogListEntity.DataBean bean);
}
