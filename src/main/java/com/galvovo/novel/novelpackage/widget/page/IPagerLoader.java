package com.galvovo.novel.novelpackage.widget.page;

import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;

/**
 * 阅读器翻页回调
 * <p>
 * What PageLoader reports back to the reading page (ReadDetailActivity). The ad hooks live in
 * IShowAd and the catalogue selection in DetailOperationView.IDetailOperationView.
 */
public interface IPagerLoader {

    /** The reader has turned into the next chapter (the new chapter's catalogue row). */
    void onNextChapter(TbBookChapter tbBookChapter);

    /** The reader has turned back into the previous chapter (the new chapter's catalogue row). */
    void onPreChapter(TbBookChapter tbBookChapter);

    /** Called after every page turn, including turns across a chapter end. */
    void onTurnPage();
}
