/*
 * Runs one book's reading session for PageView. dataInitSuccess loads the catalogue and openStart
 * picks a chapter. showChapter then lays out stored text or fetches it, and arrive makes the
 * laid-out pages current. PageView reports its size through prepareDisplay and asks for pages
 * through next, prev, the peek methods and drawPage. A chapter is laid out only once both its text
 * and the size exist; until then statusPage stands in. State is shared in chapters, chapterIndex,
 * pages, pendingPage and layoutCache, and whatever changes fonts, size, catalogue or ad state
 * clears the cache. After closeBook, entry points and callbacks do nothing.
 */
package com.galvovo.novel.novelpackage.widget.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.galvovo.novel.R;
import com.galvovo.novel.inter.IShowAd;
import com.galvovo.novel.model.CatalogListEntity;
import com.galvovo.novel.model.NovelConEntity;
import com.galvovo.novel.network.ApiServiceUtil;
import com.galvovo.novel.network.Subscriber;
import com.galvovo.novel.novelpackage.constant.ConstantPageInfo;
import com.galvovo.novel.novelpackage.constant.ConstantSetting;
import com.galvovo.novel.novelpackage.database.AppDatabase;
import com.galvovo.novel.novelpackage.database.tb.TbBookChapter;
import com.galvovo.novel.novelpackage.database.tb.TbReadHistory;
import com.galvovo.novel.novelpackage.model.ContentTextViewAttributeSet;
import com.galvovo.novel.novelpackage.model.PageInfoModel;
import com.galvovo.novel.novelpackage.model.TextModel;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;
import com.galvovo.novel.novelpackage.model.standard.BookMenuItemInfo;
import com.galvovo.novel.novelpackage.model.standard.ReadSettingInfo;
import com.galvovo.novel.novelpackage.util.EditSharedPreferences;
import com.galvovo.novel.novelpackage.util.UtilitySecurity;
import com.galvovo.novel.util.APKVersionCodeUtils;
import com.galvovo.novel.util.DeviceUtils;
import com.galvovo.novel.util.SignatureUtils;
import com.galvovo.novel.utils.ComSharedPreferences;
import com.galvovo.novel.utils.UtilityException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Subscription;

/**
 * 阅读页的分页加载器
 * <p>
 * Shows one book as pages in its PageView. It reads the catalogue from BookChapterDao (fetching
 * api/getChapterList when the book has none stored), fetches each chapter's text with
 * api/getChapterContent and keeps it in TbBookChapter.content, lays the text out into
 * PageInfoModel pages for the view's size and the reader's settings, and draws them with a header
 * (chapter title) and a footer (battery, clock, page progress).
 * <p>
 * The first chapter opens with a cover page. Every ConstantSetting.adShowChapterCounts chapters
 * end with an ad page, unless the ad-free chapter count (ComSharedPreferences.getReadCount()) is
 * running; reaching it asks the activity (IShowAd) to show its ad overlay.
 * <p>
 * The reading position (chapter and page) is written to TbReadHistory whenever it changes and on
 * closeBook(). Everything runs on the main thread; only the two requests go to the network.
 */
public class PageLoader {
    /** Page types next to PageInfoModel's cover and ad types. */
    public static final String PAGE_TYPE_TEXT = "text";
    /**
     * Loading, error and empty pages are built on demand by statusPage and never cached; only
     * text, cover and ad pages come from layoutChapter.
     */
    public static final String PAGE_TYPE_LOADING = "loading";
    public static final String PAGE_TYPE_ERROR = "error";
    public static final String PAGE_TYPE_EMPTY = "empty";

    private static final String MSG_LOADING = "正在加载...";
    private static final String MSG_ERROR = "章节加载失败";
    private static final String MSG_ERROR_TIP = "请检查网络后点击刷新重试";
    private static final String MSG_EMPTY = "暂无章节";
    private static final String MSG_FIRST_PAGE = "已经是第一页了";
    private static final String MSG_LAST_PAGE = "已经是最后一页了";

    private static final String INDENT = "\u3000\u3000";//段落首行缩进两个全角空格
    /**
     * A pendingPage value meaning the chapter's last page. It is used when turning back into a
     * chapter whose page count is not known until it is laid out.
     */
    private static final int LAST_PAGE = -1;

    /**
     * One laid-out page: a PageInfoModel plus where it belongs, so that it can be drawn (and its
     * progress shown) after the loader has moved on, as during a turn animation.
     */
    static final class Page extends PageInfoModel {
        int index;//章节内的页码（从0开始）
        int chapterIndex = -1;//所属章节在目录中的位置
        int startChar;//本页第一行正文在章节正文中的位置，改字号后用来找回阅读位置
        boolean adRequested;//广告页：已请求过广告布局
    }

    private final PageView pageView;
    private final BookBaseInfo book;
    /**
     * 0 asks openStart to use the reading history, or else the first chapter.
     */
    private final long startChapterId;
    private Activity activity;
    private IPagerLoader listener;

    /**
     * The catalogue in ascending order. It is replaced, not edited, by reloadChapters, so indices
     * into it and layoutCache keys hold only until the next reload.
     */
    private List<TbBookChapter> chapters = new ArrayList<>();
    private int chapterIndex = -1;
    /**
     * Meaningful only while pages is non-null; while a chapter loads it is 0 and pendingPage holds
     * the target.
     */
    private int pageIndex;
    private int pendingPage;//当前章节排版后要显示的页（LAST_PAGE = 最后一页）
    private List<Page> pages;//当前章节的排版结果，未排版时为null
    /**
     * Laid-out pages keyed by chapter index, used for neighbour peeks and quick returns. Page
     * breaks and ad pages depend on size, font, catalogue and ad state, so any change to these
     * clears it.
     */
    private final Map<Integer, List<Page>> layoutCache = new HashMap<>();
    /**
     * In-flight text requests by chapterId. An entry blocks a second request for the same chapter,
     * and closeBook unsubscribes them all.
     */
    private final Map<Long, Subscription> contentLoads = new HashMap<>();
    /**
     * Chapters whose text failed with nothing stored. They show the error page, and prefetch skips
     * them until openChapter clears the mark.
     */
    private final Set<Long> failedChapters = new HashSet<>();
    /** Chapters fetched ahead without the user's id, not yet counted by the server as read. */
    private final Set<Long> fetchedAhead = new HashSet<>();
    /**
     * Non-null while the catalogue request runs. statusPage shows loading instead of empty during
     * that time.
     */
    private Subscription catalogueLoad;
    /**
     * Set after the first catalogue reply or error. openStart and openChapter then treat a missing
     * chapter as missing instead of fetching again.
     */
    private boolean catalogueFetched;
    private long openAfterCatalogue;//目录下载完成后要打开的章节（0 = 阅读记录或第一章）
    private boolean initialized;
    private boolean closed;

    private ReadSettingInfo setting;
    private int width;
    private int height;
    /**
     * Full until updateBattery reports a level.
     */
    private int battery = 100;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint batteryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ContentTextViewAttributeSet attributeSet = new ContentTextViewAttributeSet();
    private int bgColor;
    private int textColor;
    private int tipColor;
    private float titleSize;
    private int titleLineHeight;
    private int lineHeight;
    private int paragraphGap;
    private int paddingH;
    private int headerHeight;
    private int footerHeight;
    /**
     * Widths of single chars at textPaint's size. applyStyle clears it because the widths depend
     * on the font size.
     */
    private final Map<Character, Float> charWidths = new HashMap<>();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    PageLoader(PageView pageView, BookBaseInfo book, long chapterId) {
        this.pageView = pageView;
        // A null book becomes an empty BookBaseInfo, so field reads later need no null checks.
        this.book = book != null ? book : new BookBaseInfo();
        this.startChapterId = chapterId;
        // The settings are read before applyStyle, which derives every size, colour and paint from
        // them.
        this.setting = readSetting();
        pageView.setPageMode(setting.pageAnimType);
        applyStyle();
    }

    // ------------------------------------------------------------------ called by the activity

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setListener(IPagerLoader listener) {
        this.listener = listener;
    }

    /**
     * Starts loading: the catalogue, then the start chapter (the one given to
     * PageView.getPageLoader; for 0, the book's reading history; else the first chapter), then its
     * text. Pages appear once both the text and the view's size are known. Runs once.
     */
    public void dataInitSuccess() {
        // initialized keeps a second call from starting over; closed keeps a finished loader from
        // starting network work.
        if (initialized || closed) {
            return;
        }
        initialized = true;
        reloadChapters();
        // With no stored catalogue, it is fetched first, and the start chapter opens when the
        // reply arrives in onCatalogueDone.
        if (chapters.isEmpty()) {
            fetchCatalogue(startChapterId);
        } else {
            openStart(startChapterId);
        }
        pageView.invalidate();
    }

    /** Battery level 0..100 for the footer. */
    public void updateBattery(int level) {
        // Clamped, so 120 shows as 100 and -5 as 0.
        battery = Math.max(0, Math.min(100, level));
        pageView.invalidate();
    }

    /** Redraws the footer clock (the time itself is read at every draw). */
    public void updateTime() {
        pageView.invalidate();
    }

    /** The id of the chapter shown or being opened; 0 while no chapter is known. */
    public long getChapterId() {
        TbBookChapter chapter = getChapter(chapterIndex);
        return chapter != null ? chapter.chapterId : 0;
    }

    /**
     * Opens a chapter of this book at its first page. For the chapter already shown (the refresh
     * button) its text is fetched again, keeping the stored text should that fail. A chapter that
     * is not in the stored catalogue makes the catalogue be fetched first.
     */
    public void openChapter(int bookId, long chapterId) {
        // Calls for another book, or for ids below 1, are ignored.
        if (closed || bookId != book.bookId || chapterId < 1) {
            return;
        }
        int index = indexOfChapter(chapterId);
        if (index < 0) {
            // After one catalogue fetch per loader, an unknown chapter id is simply ignored.
            if (!catalogueFetched) {
                fetchCatalogue(chapterId);
            }
            return;
        }
        pageView.abortAnimation();
        if (index == chapterIndex) {
            // Refresh of the chapter on screen: dropping pages and the cache makes the loading
            // page show, and clearing failedChapters lets a new failure mark it afresh. The stored
            // content is kept, so onContentFailed can fall back to it.
            pages = null;
            pendingPage = 0;
            layoutCache.clear();
            failedChapters.remove(chapterId);
            fetchContent(index, false);
        } else {
            // changeChapter also steps the activity's ad counters, as a turn across chapters does.
            changeChapter(index, 0);
        }
        // The new chapter is recorded at page 0 (pendingPage) even before its text arrives.
        saveHistory();
        pageView.invalidate();
    }

    /** New background and text colours (ReadSettingInfo.lightType), applied at once. */
    public void resetBgColor(ReadSettingInfo value) {
        if (value == null) {
            return;
        }
        // Only lightType is written, both to this loader's copy and to a fresh read of the stored
        // settings. Other fields stored meanwhile are not overwritten by this loader's older copy.
        setting.lightType = value.lightType;
        ReadSettingInfo stored = readSetting();
        stored.lightType = value.lightType;
        storeSetting(stored);
        // Colours do not affect page breaks, so the laid-out pages are kept and only a redraw is
        // needed.
        applyStyle();
        pageView.abortAnimation();
        pageView.invalidate();
    }

    /**
     * New font size (ReadSettingInfo.frontSize): lays the chapter out again and stays on the page
     * holding the text that was at the top of the screen.
     */
    public void resetFrontSize(ReadSettingInfo value) {
        if (value == null) {
            return;
        }
        // As in resetBgColor, only frontSize is merged into the freshly read stored settings.
        setting.frontSize = value.frontSize;
        ReadSettingInfo stored = readSetting();
        stored.frontSize = value.frontSize;
        storeSetting(stored);
        applyStyle();
        // applyStyle must run first: relayout lays out with the new text size and the cleared
        // width cache.
        relayout();
    }

    /** New page turning animation (ReadSettingInfo.pageAnimType). */
    public void resetPageMode(ReadSettingInfo value) {
        if (value == null || value.pageAnimType == null) {
            return;
        }
        setting.pageAnimType = value.pageAnimType;
        ReadSettingInfo stored = readSetting();
        stored.pageAnimType = value.pageAnimType;
        storeSetting(stored);
        // Layout does not depend on the animation, so only PageView changes.
        pageView.setPageMode(value.pageAnimType);
    }

    /**
     * Saves the reading position and stops pending loads. Later calls (the activity calls it
     * again from onDestroy) do nothing.
     */
    public void closeBook() {
        if (closed) {
            return;
        }
        // Saved before closed is set, because saveHistory returns early once closed is true.
        saveHistory();
        closed = true;
        if (catalogueLoad != null) {
            catalogueLoad.unsubscribe();
            catalogueLoad = null;
        }
        // The callbacks also check closed, so a reply already on its way does nothing.
        for (Subscription s : contentLoads.values()) {
            s.unsubscribe();
        }
        contentLoads.clear();
        layoutCache.clear();
        pageView.abortAnimation();
    }

    // ------------------------------------------------------------------ state, for callers and tests

    /** Position of the current chapter in the catalogue (0-based); -1 while none is known. */
    public int getChapterIndex() {
        return chapterIndex;
    }

    /** Number of chapters in the catalogue. */
    public int getChapterCount() {
        return chapters.size();
    }

    /** Current page within the chapter (0-based). */
    public int getPageIndex() {
        return pages != null ? pageIndex : 0;
    }

    /** Pages of the current chapter; 0 while its text is loading or failed. */
    public int getPageCount() {
        return pages != null ? pages.size() : 0;
    }

    /** The text lines of the page on screen (for a loading or error page, its message). */
    public List<String> getPageLines() {
        List<String> lines = new ArrayList<>();
        for (TextModel line : getCurrentPage().lisText) {
            lines.add(line.text);
        }
        return lines;
    }

    /** The type of the page on screen: PageInfoModel's cover / ad types or PAGE_TYPE_*. */
    public String getPageType() {
        return getCurrentPage().pageType;
    }

    // ------------------------------------------------------------------ called by PageView

    /** The view's size is known (or changed): lay out again for it. */
    void prepareDisplay(int w, int h) {
        // Zero sizes before the first layout pass, and unchanged sizes, are ignored. A real change
        // drops every layout and lays out again.
        if (w <= 0 || h <= 0 || (w == width && h == height)) {
            return;
        }
        width = w;
        height = h;
        relayout();
    }

    boolean hasPrev() {
        if (closed) {
            return false;
        }
        if (pages != null && pageIndex > 0) {
            return true;
        }
        // A previous chapter counts even when its text is not loaded; turning into it shows a
        // loading page.
        return chapterIndex > 0;
    }

    boolean hasNext() {
        if (closed) {
            return false;
        }
        if (pages != null && pageIndex < pages.size() - 1) {
            return true;
        }
        return chapterIndex >= 0 && chapterIndex < chapters.size() - 1;
    }

    /** Turns back one page (into the previous chapter at its end). */
    boolean prev() {
        if (!hasPrev()) {
            return false;
        }
        // After each step, an ad page is stepped over while the ad-free count runs and there is
        // still a page in that direction. onPageChanged fires once per call, not once per skipped
        // page.
        boolean skipAd;
        do {
            if (pages != null && pageIndex > 0) {
                pageIndex--;
            } else {
                // The previous chapter is asked for at its last page, which can only be resolved
                // once arrive lays it out.
                enterChapter(chapterIndex - 1, LAST_PAGE, false);
            }
            skipAd = isAdPage(getCurrentPage()) && isAdFree() && hasPrev();
        } while (skipAd);
        onPageChanged();
        return true;
    }

    /** Turns forward one page (into the next chapter at its start). */
    boolean next() {
        if (!hasNext()) {
            return false;
        }
        boolean skipAd;
        do {
            if (pages != null && pageIndex < pages.size() - 1) {
                pageIndex++;
            } else {
                // The next chapter opens at page 0. If a chapter laid out before the ad-free count
                // began ends in an ad page, the loop passes that page and lands here.
                enterChapter(chapterIndex + 1, 0, true);
            }
            skipAd = isAdPage(getCurrentPage()) && isAdFree() && hasNext();
        } while (skipAd);
        onPageChanged();
        return true;
    }

    /** The page prev() would show, without turning. */
    Page peekPrev() {
        // Mirrors prev() without moving, so PageView can draw the page it animates towards. A
        // neighbour's pages are laid out and cached here if needed.
        if (pages != null && pageIndex > 0) {
            Page page = pages.get(pageIndex - 1);
            // pageIndex > 1 guarantees that the skip never goes below page 0.
            if (isAdPage(page) && isAdFree() && pageIndex > 1) {
                return pages.get(pageIndex - 2);
            }
            return page;
        }
        if (chapterIndex <= 0) {
            return getCurrentPage();
        }
        List<Page> list = getChapterPages(chapterIndex - 1);
        if (list == null) {
            // The previous chapter has no layout yet, so its loading or error page is what the
            // turn will show.
            return statusPage(chapterIndex - 1);
        }
        Page last = list.get(list.size() - 1);
        if (isAdPage(last) && isAdFree() && list.size() > 1) {
            return list.get(list.size() - 2);
        }
        return last;
    }

    /** The page next() would show, without turning. */
    Page peekNext() {
        if (pages != null && pageIndex < pages.size() - 1) {
            Page page = pages.get(pageIndex + 1);
            // An ad page met while ad-free is passed over, and the next chapter's first page is
            // returned, as next() does.
            if (!isAdPage(page) || !isAdFree()) {
                return page;
            }
        }
        // With no later chapter, the current page is returned.
        if (chapterIndex < 0 || chapterIndex >= chapters.size() - 1) {
            return getCurrentPage();
        }
        List<Page> list = getChapterPages(chapterIndex + 1);
        return list != null ? list.get(0) : statusPage(chapterIndex + 1);
    }

    /** The page on screen: a laid-out page, or a loading / error / empty page. */
    Page getCurrentPage() {
        if (pages != null && pageIndex >= 0 && pageIndex < pages.size()) {
            return pages.get(pageIndex);
        }
        // Without a valid layout, a status page is built anew on every call, so nothing set on it
        // is kept.
        return statusPage(chapterIndex);
    }

    int getBgColor() {
        return bgColor;
    }

    void showFirstPageMessage() {
        toast(MSG_FIRST_PAGE);
    }

    void showLastPageMessage() {
        toast(MSG_LAST_PAGE);
    }

    /** Draws one page, background included, over the whole view. */
    void drawPage(Canvas canvas, Page page) {
        // The background is painted first, even for a null page or before the size is known, so
        // each call fills the canvas.
        canvas.drawColor(bgColor);
        if (page == null || width <= 0 || height <= 0) {
            return;
        }
        if (PAGE_TYPE_TEXT.equals(page.pageType)) {
            drawHeader(canvas, page.title);
            float y = headerHeight;
            for (TextModel line : page.lisText) {
                Paint paint = line.isTitle ? titlePaint : textPaint;
                // Each line's baseline sits textSize below its top, and y then advances by the
                // line's height, which includes paragraph gaps and the blank line after the title.
                canvas.drawText(line.text, paddingH, y + line.textSize, paint);
                y += line.height;
            }
            // Progress counts every page of the chapter, cover and ad included, so the first text
            // page of the first chapter shows 2/N.
            drawFooter(canvas, (page.index + 1) + "/" + page.pages);
        } else if (PageInfoModel.VALUE_STRING_COVER_TYPE.equals(page.pageType)) {
            // The cover text starts a third of the way down; the status and ad messages below
            // start one line above mid-height.
            drawCentered(canvas, page.lisText, height / 3f);
            drawFooter(canvas, null);
        } else {
            drawHeader(canvas, page.title);
            drawCentered(canvas, page.lisText, height / 2f - lineHeight);
            drawFooter(canvas, null);
        }
    }

    // ------------------------------------------------------------------ loading

    private void reloadChapters() {
        try {
            List<TbBookChapter> list = AppDatabase.getInstance().ChapterDao().getChapterListByBookIdOrderByAsc(book.bookId);
            // A copy is kept, so later database changes do not alter this list until the next
            // reload.
            chapters = list != null ? new ArrayList<>(list) : new ArrayList<TbBookChapter>();
        } catch (Exception e) {
            UtilityException.catchException(e);
            chapters = new ArrayList<>();
        }
        // Indices may have shifted, so layouts cached by index are dropped.
        layoutCache.clear();
    }

    /** Opens the start chapter: the given one, else the history's, else the first. */
    private void openStart(long chapterId) {
        int index;
        int page = 0;
        if (chapterId > 0) {
            index = indexOfChapter(chapterId);
        } else {
            TbReadHistory history = null;
            try {
                history = AppDatabase.getInstance().ReadHistoryDao().getEntity(book.bookId);
            } catch (Exception e) {
                UtilityException.catchException(e);
            }
            if (history != null && history.chapterId > 0) {
                chapterId = history.chapterId;
                index = indexOfChapter(history.chapterId);
                // A negative stored page becomes 0; one past the end is clamped by arrive to the
                // last page.
                page = Math.max(0, history.page);
            } else {
                index = chapters.isEmpty() ? -1 : 0;
            }
        }
        if (index < 0 && chapterId > 0 && !catalogueFetched) {
            // 本地目录里没有这一章：目录可能过期，重新获取
            fetchCatalogue(chapterId);
            return;
        }
        // Still not found, because the catalogue was already fetched or no id was known: fall back
        // to the first chapter at page 0.
        if (index < 0) {
            index = chapters.isEmpty() ? -1 : 0;
            page = 0;
        }
        // No chapters at all: the loading or empty page is drawn.
        if (index < 0) {
            pageView.invalidate();
            return;
        }
        showChapter(index, page);
        saveHistory();
    }

    private void fetchCatalogue(long thenOpenChapterId) {
        // The target is recorded even while a fetch is already running, so the latest request is
        // opened when the reply arrives.
        openAfterCatalogue = thenOpenChapterId;
        if (catalogueLoad != null || closed) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        // The signature is computed over the user id read from the login preferences.
        params.put("sign", SignatureUtils.signature(getUserId()));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(getContext()) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("id", book.bookId + "");
        catalogueLoad = ApiServiceUtil.getChapterList(getContext(), params).subscribe(new Subscriber<CatalogListEntity>() {
            @Override
            public void onCompleted(CatalogListEntity model) {
                catalogueLoad = null;
                if (closed) {
                    return;
                }
                // Set on success and on error alike, so a failed fetch is not retried by openStart
                // or openChapter.
                catalogueFetched = true;
                try {
                    // Only a reply with the expected code and data is stored. A non-numeric id
                    // throws before addChapter, so nothing from that reply is stored, but
                    // onCatalogueDone still runs.
                    if (model != null && "10000".equals(model.getCode()) && model.getData() != null) {
                        List<BookMenuItemInfo> list = new ArrayList<>();
                        for (CatalogListEntity.DataBean bean : model.getData()) {
                            BookMenuItemInfo item = new BookMenuItemInfo();
                            item.id = Long.parseLong(bean.getId());
                            item.name = bean.getTitle();
                            list.add(item);
                        }
                        AppDatabase.getInstance().ChapterDao().addChapter(book.bookId, list);
                    }
                } catch (Exception e) {
                    UtilityException.catchException(e);
                }
                onCatalogueDone();
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                catalogueLoad = null;
                if (closed) {
                    return;
                }
                catalogueFetched = true;
                onCatalogueDone();
            }
        });
        // If the reply arrived during subscribe, the callback's reset was overwritten by the
        // assignment. A subscription that has already finished is dropped here so that the loading
        // state ends.
        if (catalogueLoad != null && catalogueLoad.isUnsubscribed()) {
            catalogueLoad = null;
        }
        pageView.invalidate();
    }

    private void onCatalogueDone() {
        // The current id is read before the reload, because chapterIndex may point elsewhere in
        // the new list.
        long current = getChapterId();
        reloadChapters();
        if (current > 0 && indexOfChapter(current) >= 0) {
            // 已在阅读：只更新目录中的位置，再打开要求的章节
            chapterIndex = indexOfChapter(current);
            if (openAfterCatalogue > 0) {
                openChapter(book.bookId, openAfterCatalogue);
            }
        } else {
            // Nothing was being read: open the requested chapter or the history. If the chapter is
            // still missing, catalogueFetched is now true, so openStart falls back to the first
            // chapter.
            openStart(openAfterCatalogue);
        }
        pageView.invalidate();
    }

    /** Makes chapter `index` current, showing `page` once it is laid out. */
    private void showChapter(int index, int page) {
        // pages is cleared first, so the loading page shows, with pageIndex at 0, until arrive
        // runs.
        chapterIndex = index;
        pendingPage = page;
        pageIndex = 0;
        pages = null;
        TbBookChapter chapter = getChapter(index);
        if (chapter == null) {
            return;
        }
        // Stored text is laid out at once. Otherwise arrive runs later from onContentLoaded or
        // onContentFailed.
        if (chapter.content == null) {
            fetchContent(index, false);
        } else {
            arrive();
            prefetch(index + 1);
        }
    }

    /** The current chapter's text is there: lay it out and go to the pending page. */
    private void arrive() {
        // Null while the view size is still unknown; prepareDisplay then calls relayout, which
        // calls arrive again.
        List<Page> list = getChapterPages(chapterIndex);
        if (list == null) {
            return;
        }
        pages = list;
        // remove returns true only once, so a prefetched chapter is reported as read the first
        // time it is shown and never again.
        if (fetchedAhead.remove(getChapter(chapterIndex).chapterId)) {
            reportRead(getChapter(chapterIndex));
        }
        // pendingPage 5 in a 3-page chapter shows page 2, and LAST_PAGE shows the last page.
        pageIndex = pendingPage == LAST_PAGE ? list.size() - 1 : Math.min(pendingPage, list.size() - 1);
        pendingPage = 0;
        // Landing on an ad page while ad-free moves back to the last text page.
        if (isAdPage(pages.get(pageIndex)) && isAdFree() && pageIndex > 0) {
            pageIndex--;
        }
        requestAdLayout();
        onPageShown();
    }

    /** Fetches a chapter's text; one fetched ahead goes without the user's id, so the server doesn't count it as read. */
    private void fetchContent(final int index, final boolean ahead) {
        final TbBookChapter chapter = getChapter(index);
        // One request per chapter at a time. A second call while one runs does nothing, and its
        // result arrives through the first request.
        if (chapter == null || closed || contentLoads.containsKey(chapter.chapterId)) {
            return;
        }
        Map<String, String> params = contentParams(chapter, ahead ? "" : getUserId());
        final long chapterId = chapter.chapterId;
        Subscription s = ApiServiceUtil.getChapterContent(getContext(), params).subscribe(new Subscriber<NovelConEntity>() {
            @Override
            public void onCompleted(NovelConEntity model) {
                // Removed first, so a retry after a failure can start a new request.
                contentLoads.remove(chapterId);
                if (closed) {
                    return;
                }
                String content = null;
                if (model != null && "10000".equals(model.getCode()) && model.getData() != null) {
                    content = model.getData().getContent();
                }
                // Any reply without content counts as a failure. fetchedAhead is filled before
                // onContentLoaded, which reads it to decide whether to store the text.
                if (content != null) {
                    if (ahead) {
                        fetchedAhead.add(chapterId);
                    }
                    onContentLoaded(chapter, content);
                } else {
                    onContentFailed(chapter);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                contentLoads.remove(chapterId);
                if (!closed) {
                    onContentFailed(chapter);
                }
            }
        });
        // A request that finished during subscribe has already removed itself; storing it would
        // block that chapter's later fetches.
        if (!s.isUnsubscribed()) {
            contentLoads.put(chapterId, s);
        }
        pageView.invalidate();
    }

    /** A chapter fetched ahead is now shown: the same request under the user's id counts it as read. */
    private void reportRead(TbBookChapter chapter) {
        // The reply is ignored, because the text already came with the earlier request.
        ApiServiceUtil.getChapterContent(getContext(), contentParams(chapter, getUserId())).subscribe(new Subscriber<NovelConEntity>() {
            @Override
            public void onCompleted(NovelConEntity model) {
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
            }
        });
    }

    private Map<String, String> contentParams(TbBookChapter chapter, String userId) {
        Map<String, String> params = new HashMap<>();
        params.put("callTime", SignatureUtils.timeStamp());
        params.put("sign", SignatureUtils.signature(userId));
        params.put("versionNo", APKVersionCodeUtils.getVersionCode(getContext()) + "");
        params.put("moblieSdk", Build.VERSION.SDK_INT + "");
        params.put("deviceId", DeviceUtils.getAndroidId(getContext()));
        params.put("userId", userId);
        params.put("id", book.bookId + "");
        params.put("chapterId", chapter.chapterId + "");
        return params;
    }

    private void onContentLoaded(TbBookChapter chapter, String content) {
        // The text is kept on the TbBookChapter object shared with chapters, so layout sees it
        // without a database read.
        chapter.content = content;
        failedChapters.remove(chapter.chapterId);
        try {
            // 预读的正文不存库：下次从库里打开就不会报给服务器
            if (!fetchedAhead.contains(chapter.chapterId)) {
                AppDatabase.getInstance().ChapterDao().updateContent(book.bookId, chapter.chapterId, content);
            }
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
        // If the chapter is no longer in the current list, -1 matches no chapter and nothing is
        // laid out or redrawn.
        int index = chapters.indexOf(chapter);
        // Any layout made while the text was missing or older is dropped.
        layoutCache.remove(index);
        // Only the chapter on screen is laid out now. A prefetched neighbour keeps its text until
        // it is reached or peeked.
        if (index == chapterIndex && index >= 0) {
            arrive();
            prefetch(index + 1);
            pageView.invalidate();
        }
    }

    private void onContentFailed(TbBookChapter chapter) {
        int index = chapters.indexOf(chapter);
        if (index == chapterIndex && index >= 0) {
            if (chapter.content != null) {
                // 刷新失败：继续用已保存的正文
                arrive();
            } else {
                // With no text at all, the chapter is marked failed and shows the error page with
                // the refresh hint.
                failedChapters.add(chapter.chapterId);
            }
            pageView.invalidate();
        }
    }

    /** Downloads a neighbouring chapter's text ahead of time. */
    private void prefetch(int index) {
        TbBookChapter chapter = getChapter(index);
        // Chapters that already have text, and those that failed, are skipped, so a failing
        // neighbour is not requested again on every arrival.
        if (chapter != null && chapter.content == null && !failedChapters.contains(chapter.chapterId)) {
            fetchContent(index, true);
        }
    }

    // ------------------------------------------------------------------ turning

    private void enterChapter(int index, int page, boolean forward) {
        // The listener is told after the chapter becomes current, so getChapterId already returns
        // the new chapter.
        changeChapter(index, page);
        if (listener != null) {
            TbBookChapter chapter = getChapter(index);
            if (forward) {
                listener.onNextChapter(chapter);
            } else {
                listener.onPreChapter(chapter);
            }
        }
    }

    /** A chapter change by turning or by the catalogue: steps the ad counters, then shows it. */
    private void changeChapter(int index, int page) {
        // The ad counters step on every chapter change, whether by turning or by the catalogue.
        IShowAd showAd = getShowAd();
        if (showAd != null) {
            showAd.showReadCount();
            showAd.showBottomAd();
        }
        // 免广告章节数可能刚变：广告页按新的状态重新排
        layoutCache.clear();
        showChapter(index, page);
    }

    private void onPageChanged() {
        if (listener != null) {
            listener.onTurnPage();
        }
        onPageShown();
    }

    /** The page on screen changed: show the ad overlay on an ad page, store the position. */
    private void onPageShown() {
        Page page = getCurrentPage();
        // hasDrawAd lives on the cached Page, so turning back to the same ad page does not ask for
        // the overlay again until the chapter is laid out anew.
        if (isAdPage(page) && !page.hasDrawAd && !isAdFree()) {
            page.hasDrawAd = true;
            IShowAd showAd = getShowAd();
            if (showAd != null) {
                showAd.showAd("", "");
            }
        }
        // The position is stored after every page change as well as on chapter changes.
        saveHistory();
    }

    /** Prepares the activity's ad overlay for the current chapter's ad page, once per page. */
    private void requestAdLayout() {
        // Nothing is requested while ad-free. The flag is per Page object, so ad pages from a new
        // layout are requested again.
        if (pages == null || isAdFree()) {
            return;
        }
        for (Page page : pages) {
            if (isAdPage(page) && !page.adRequested) {
                page.adRequested = true;
                IShowAd showAd = getShowAd();
                if (showAd != null) {
                    // 平台未知：由页面自己获取"popup"广告策略
                    showAd.requestLayout("", "");
                }
            }
        }
    }

    private boolean isAdPage(Page page) {
        return page != null && PageInfoModel.VALUE_STRING_AD_TYPE.equals(page.pageType);
    }

    /** The ad-free chapter count (a rewarded video) is running. */
    private boolean isAdFree() {
        try {
            // Any non-zero count counts as ad-free. A read failure counts as not ad-free, so ads
            // show.
            return ComSharedPreferences.getReadCount() != 0;
        } catch (Exception e) {
            UtilityException.catchException(e);
            return false;
        }
    }

    private IShowAd getShowAd() {
        // If the activity does not implement IShowAd, every ad hook is skipped.
        return activity instanceof IShowAd ? (IShowAd) activity : null;
    }

    // ------------------------------------------------------------------ history and settings

    private void saveHistory() {
        TbBookChapter chapter = getChapter(chapterIndex);
        // Nothing is saved before a chapter is known or after closeBook.
        if (chapter == null || closed) {
            return;
        }
        try {
            TbReadHistory history = new TbReadHistory();
            history.bookId = book.bookId;
            history.title = book.title;
            history.author = book.author;
            history.coverImg = book.coverImg;
            history.chapterId = chapter.chapterId;
            // While text loads, the target page is stored; LAST_PAGE (-1) is stored as 0.
            history.page = pages != null ? pageIndex : Math.max(0, pendingPage);
            history.lastReadTime = System.currentTimeMillis();
            TbReadHistory old = AppDatabase.getInstance().ReadHistoryDao().getEntity(book.bookId);
            // The shelf flag stays set once the history has it, and is otherwise taken from the
            // bookshelf table.
            history.addBookShelf = (old != null && old.addBookShelf)
                    || AppDatabase.getInstance().BookShelfDao().exists(book.bookId);
            if (old != null) {
                // Missing book fields keep the values of the older record.
                if (history.title == null) history.title = old.title;
                if (history.author == null) history.author = old.author;
                if (history.coverImg == null) history.coverImg = old.coverImg;
            }
            AppDatabase.getInstance().ReadHistoryDao().addOrUpdate(history);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    private ReadSettingInfo readSetting() {
        try {
            return EditSharedPreferences.getReadSettingInfo();
        } catch (Exception e) {
            UtilityException.catchException(e);
            // Defaults on failure, so the loader can still lay out and draw.
            return new ReadSettingInfo();
        }
    }

    /** Stores the settings so that the next book opens with them. */
    private void storeSetting(ReadSettingInfo stored) {
        try {
            EditSharedPreferences.setReadSettingInfo(stored);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }
    }

    // ------------------------------------------------------------------ layout

    /** Colours and sizes from the settings. */
    private void applyStyle() {
        Context context = getContext();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A font size of 0 or less falls back to ConstantSetting.frontSize.
        attributeSet.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                setting.frontSize > 0 ? setting.frontSize : ConstantSetting.frontSize, dm);
        // Line spacing is 60% of the text size. At 18 sp and density 3 the text is 54 px, spacing
        // 32 px and lineHeight 86 px. The title is 70.2 px with a 97 px line, and paragraphGap is
        // 22 px.
        attributeSet.lineSpacingExtra = Math.round(attributeSet.textSize * 0.6f);
        attributeSet.textColor = textColorRes(setting.lightType);
        bgColor = ContextCompat.getColor(context, bgColorRes(setting.lightType));
        textColor = ContextCompat.getColor(context, attributeSet.textColor);
        // Keeps the text colour's RGB and sets its alpha to 0x99, which is 153 of 255, about 60%
        // opaque.
        tipColor = (textColor & 0x00FFFFFF) | 0x99000000;

        titleSize = attributeSet.textSize * 1.3f;
        lineHeight = Math.round(attributeSet.textSize) + attributeSet.lineSpacingExtra;
        titleLineHeight = Math.round(titleSize + attributeSet.textSize * 0.5f);
        paragraphGap = Math.round(attributeSet.textSize * 0.4f);
        paddingH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, dm));
        float tipSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, ConstantPageInfo.tipTextSize, dm);
        float footSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                Math.max(ConstantPageInfo.timeTextSize, ConstantPageInfo.processTextSize), dm);
        // The header leaves 28 dp beyond the tip text and the footer 24 dp beyond the larger
        // footer text. Both are subtracted from the page height in layoutChapter.
        headerHeight = Math.round(tipSize + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, dm));
        footerHeight = Math.round(footSize + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, dm));

        textPaint.setTextSize(attributeSet.textSize);
        textPaint.setColor(textColor);
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(textColor);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        tipPaint.setTextSize(tipSize);
        tipPaint.setColor(tipColor);
        batteryPaint.setColor(tipColor);
        batteryPaint.setStrokeWidth(Math.max(1f, dm.density));
        // The cached widths were measured at the old size.
        charWidths.clear();
    }

    private static int bgColorRes(int lightType) {
        switch (lightType) {
            case ConstantSetting.LIGHTTYPE_2:
                return R.color.read_bg_2;
            case ConstantSetting.LIGHTTYPE_3:
                return R.color.read_bg_3;
            case ConstantSetting.LIGHTTYPE_4:
                return R.color.read_bg_4;
            case ConstantSetting.LIGHTTYPE_5:
                return R.color.read_bg_5;
            default:
                return R.color.read_bg_1;
        }
    }

    private static int textColorRes(int lightType) {
        switch (lightType) {
            case ConstantSetting.LIGHTTYPE_2:
                return R.color.read_text_2;
            case ConstantSetting.LIGHTTYPE_3:
                return R.color.read_text_3;
            case ConstantSetting.LIGHTTYPE_4:
                return R.color.read_text_4;
            case ConstantSetting.LIGHTTYPE_5:
                return R.color.read_text_5;
            default:
                // Unknown light types get the first background with ConstantPageInfo.textColor.
                return ConstantPageInfo.textColor;
        }
    }

    /** Lays the current chapter out again (new size or font), keeping the reading position. */
    private void relayout() {
        pageView.abortAnimation();
        layoutCache.clear();
        if (pages != null) {
            Page current = pages.get(pageIndex);
            // On an ad page the offset is set past all text, so the last text page is chosen.
            int offset = isAdPage(current) ? Integer.MAX_VALUE : current.startChar;
            boolean onCover = PageInfoModel.VALUE_STRING_COVER_TYPE.equals(current.pageType);
            pages = null;
            List<Page> list = getChapterPages(chapterIndex);
            if (list != null) {
                int target = 0;
                // A reader on the cover stays at page 0.
                if (!onCover) {
                    for (Page page : list) {
                        // The last text page starting at or before the offset wins: for an offset
                        // of 1500 and pages starting at 0, 700, 1400 and 2100, the page at 1400 is
                        // chosen.
                        if (PAGE_TYPE_TEXT.equals(page.pageType) && page.startChar <= offset) {
                            target = page.index;
                        }
                    }
                }
                pendingPage = target;
                arrive();
            }
        } else if (getChapter(chapterIndex) != null && getChapter(chapterIndex).content != null) {
            arrive();
        }
        pageView.invalidate();
    }

    /** The laid-out pages of a chapter, or null when its text or the view size is missing. */
    private List<Page> getChapterPages(int index) {
        // The current chapter's pages take priority over the cache, so their per-page flags are
        // kept.
        if (index == chapterIndex && pages != null) {
            return pages;
        }
        List<Page> list = layoutCache.get(index);
        if (list != null) {
            return list;
        }
        TbBookChapter chapter = getChapter(index);
        // Null tells the caller to show a status page.
        if (chapter == null || chapter.content == null || width <= 0 || height <= 0) {
            return null;
        }
        list = layoutChapter(index, chapter);
        layoutCache.put(index, list);
        return list;
    }

    /** Splits a chapter's text into pages for the view's size and the font. */
    private List<Page> layoutChapter(int index, TbBookChapter chapter) {
        List<Page> result = new ArrayList<>();
        if (index == 0) {
            result.add(coverPage());
        }
        String title = !UtilitySecurity.isEmpty(chapter.chapterName) ? chapter.chapterName : "";
        // Keeps sizes positive on tiny views: at least 1 px wide and one line high.
        float contentWidth = Math.max(1, width - 2 * paddingH);
        int contentHeight = Math.max(lineHeight, height - headerHeight - footerHeight);

        Page page = newPage(PAGE_TYPE_TEXT, title, index);
        int used = 0;
        for (String text : breakLines(title, titlePaint, contentWidth)) {
            TextModel line = newLine(text, titleSize, titleLineHeight);
            line.isTitle = true;
            line.isChapter = true;
            line.fakeBoldText = true;
            page.lisText.add(line);
            used += line.height;
        }
        if (!page.lisText.isEmpty()) {
            // The last title line gets a blank line's height below it.
            page.lisText.get(page.lisText.size() - 1).height += lineHeight;
            used += lineHeight;
        }
        // CRLF and lone CR line ends become LF, so every paragraph splits the same way.
        String content = chapter.content.replace("\r\n", "\n").replace('\r', '\n');
        int offset = 0;
        for (String raw : content.split("\n")) {
            String paragraph = trimParagraph(raw);
            // Blank source lines are dropped, so several of them in a row give only the normal
            // paragraph gap.
            if (paragraph.isEmpty()) {
                continue;
            }
            List<String> lines = breakLines(INDENT + paragraph, textPaint, contentWidth);
            int lineStart = offset;
            for (int i = 0; i < lines.size(); i++) {
                TextModel line = newLine(lines.get(i), attributeSet.textSize, lineHeight);
                line.partFirstLine = i == 0;
                if (i == lines.size() - 1) {
                    line.height += paragraphGap;
                }
                // Fit is tested against a plain lineHeight. The non-empty check keeps at least one
                // line per page, so a view shorter than a line still makes progress.
                if (used + lineHeight > contentHeight && !page.lisText.isEmpty()) {
                    result.add(page);
                    page = newPage(PAGE_TYPE_TEXT, title, index);
                    page.startChar = lineStart;
                    used = 0;
                }
                page.lisText.add(line);
                used += line.height;
                // Offsets count paragraph characters without the indent. A 50-char paragraph at
                // offset 0, split into lines of 24, 24 and 4 with the 2-char indent on the first,
                // gives line starts 0, 22 and 46.
                lineStart += line.textLength - (i == 0 ? INDENT.length() : 0);
            }
            offset += paragraph.length();
        }
        boolean hasTextPage = false;
        for (Page p : result) {
            hasTextPage |= PAGE_TYPE_TEXT.equals(p.pageType);
        }
        // The last page is kept if it has lines, or if there is no text page yet, so every chapter
        // gets at least one text page.
        if (!page.lisText.isEmpty() || !hasTextPage) {
            result.add(page);
        }
        // Every adShowChapterCounts-th chapter, counted from 1, ends with an ad page, but never
        // the last chapter and never while ad-free. With a count of 3 that would be indices 2, 5
        // and 8.
        boolean adChapter = (index + 1) % ConstantSetting.adShowChapterCounts == 0
                && index < chapters.size() - 1 && !isAdFree();
        if (adChapter) {
            result.add(adPage(title, index));
        }
        // Numbers and totals are set after the cover and ad pages are added, so the progress in
        // drawPage includes them.
        for (int i = 0; i < result.size(); i++) {
            result.get(i).index = i;
            result.get(i).pages = result.size();
        }
        return result;
    }

    private Page newPage(String type, String title, int chapterIndex) {
        Page page = new Page();
        page.pageType = type;
        page.title = title;
        page.chapterIndex = chapterIndex;
        // Every page type except text is flagged as a custom view.
        page.isCustomView = !PAGE_TYPE_TEXT.equals(type);
        return page;
    }

    private TextModel newLine(String text, float size, int height) {
        TextModel line = new TextModel();
        line.text = text;
        line.textLength = text.length();
        line.textSize = size;
        line.height = height;
        return line;
    }

    private Page coverPage() {
        Page page = newPage(PageInfoModel.VALUE_STRING_COVER_TYPE, book.title, 0);
        TextModel title = newLine(UtilitySecurity.isEmpty(book.title) ? "" : book.title, titleSize * 1.2f, titleLineHeight * 2);
        title.isTitle = true;
        title.fakeBoldText = true;
        page.lisText.add(title);
        if (!UtilitySecurity.isEmpty(book.author)) {
            page.lisText.add(newLine("作者：" + book.author, attributeSet.textSize, lineHeight * 3));
        }
        page.lisText.add(newLine("翻页开始阅读", attributeSet.textSize * 0.8f, lineHeight));
        return page;
    }

    private Page adPage(String title, int chapterIndex) {
        Page page = newPage(PageInfoModel.VALUE_STRING_AD_TYPE, title, chapterIndex);
        page.lisText.add(newLine("广告", titleSize, titleLineHeight * 2));
        page.lisText.add(newLine("翻页继续阅读", attributeSet.textSize * 0.8f, lineHeight));
        return page;
    }

    /** A page for a chapter whose text is not laid out: loading, failed, or no chapters. */
    private Page statusPage(int index) {
        TbBookChapter chapter = getChapter(index);
        Page page;
        if (chapter == null) {
            // Without a chapter, the page reads loading while the catalogue is requested or before
            // the start, and empty otherwise.
            if (catalogueLoad != null || (!initialized && !closed)) {
                page = newPage(PAGE_TYPE_LOADING, book.title, -1);
                page.lisText.add(newLine(MSG_LOADING, attributeSet.textSize, lineHeight));
            } else {
                page = newPage(PAGE_TYPE_EMPTY, book.title, -1);
                page.lisText.add(newLine(MSG_EMPTY, attributeSet.textSize, lineHeight));
            }
        } else if (chapter.content == null && failedChapters.contains(chapter.chapterId)) {
            page = newPage(PAGE_TYPE_ERROR, chapter.chapterName, index);
            page.lisText.add(newLine(MSG_ERROR, attributeSet.textSize, lineHeight));
            page.lisText.add(newLine(MSG_ERROR_TIP, attributeSet.textSize * 0.8f, lineHeight));
        } else {
            page = newPage(PAGE_TYPE_LOADING, chapter.chapterName, index);
            page.lisText.add(newLine(MSG_LOADING, attributeSet.textSize, lineHeight));
        }
        page.pages = 1;
        return page;
    }

    private static String trimParagraph(String raw) {
        int start = 0;
        int end = raw.length();
        while (start < end && isBlank(raw.charAt(start))) start++;
        while (end > start && isBlank(raw.charAt(end - 1))) end--;
        return raw.substring(start, end);
    }

    private static boolean isBlank(char c) {
        // Also treats the full-width space and the no-break space as blank, which
        // Character.isWhitespace does not, so source indents of either kind are removed before
        // INDENT is added.
        return Character.isWhitespace(c) || c == '\u3000' || c == '\u00A0';
    }

    /** Greedy line breaking by the summed width of each character. */
    private List<String> breakLines(String text, Paint paint, float maxWidth) {
        List<String> lines = new ArrayList<>();
        if (UtilitySecurity.isEmpty(text)) {
            return lines;
        }
        // Widths are cached at textPaint's size, and other paints scale them by their size ratio,
        // plus 5% for fake bold. A char 20 px wide in the body measures 27.3 px at the title's 1.3
        // times size.
        float scale = paint == textPaint ? 1f : paint.getTextSize() / textPaint.getTextSize()
                * (paint.isFakeBoldText() ? 1.05f : 1f);
        int start = 0;
        float lineWidth = 0;
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            int len = Character.charCount(cp);
            // Surrogate pairs are measured directly and not cached.
            float w = len == 1 ? charWidth(text.charAt(i)) * scale : paint.measureText(text, i, i + len);
            // A line breaks before the char that would overflow. i > start keeps at least one char
            // per line, so a char wider than the line cannot stall the loop.
            if (lineWidth + w > maxWidth && i > start) {
                lines.add(text.substring(start, i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
            i += len;
        }
        if (start < text.length()) {
            lines.add(text.substring(start));
        }
        return lines;
    }

    private float charWidth(char c) {
        Float w = charWidths.get(c);
        if (w == null) {
            w = textPaint.measureText(String.valueOf(c));
            charWidths.put(c, w);
        }
        return w;
    }

    // ------------------------------------------------------------------ drawing

    private void drawHeader(Canvas canvas, String title) {
        if (UtilitySecurity.isEmpty(title)) {
            return;
        }
        float maxWidth = width - 2 * paddingH;
        String text = title;
        // Each pass keeps all but the last two chars and appends an ellipsis, shortening the text
        // by one char until it fits or one char remains.
        while (text.length() > 1 && tipPaint.measureText(text) > maxWidth) {
            text = text.substring(0, text.length() - 2) + "…";
        }
        canvas.drawText(text, paddingH, headerHeight - tipPaint.getTextSize() * 0.8f, tipPaint);
    }

    private void drawFooter(Canvas canvas, String progress) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // The footer text baseline sits half the tip size below the footer's middle; the battery
        // and clock share it.
        float baseline = height - footerHeight / 2f + tipPaint.getTextSize() / 2f;
        // 电池：外框、正极、按电量填充
        float bw = 22 * density;
        float bh = 11 * density;
        float top = baseline - bh;
        RectF outline = new RectF(paddingH, top, paddingH + bw, top + bh);
        batteryPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(outline, batteryPaint);
        batteryPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(outline.right, top + bh / 4, outline.right + 2 * density, top + bh * 3 / 4, batteryPaint);
        float inset = 2 * density;
        // The fill width scales with battery: a 22 dp box with 2 dp insets at 50% fills 9 dp.
        float fill = (bw - 2 * inset) * battery / 100f;
        canvas.drawRect(outline.left + inset, top + inset, outline.left + inset + fill, outline.bottom - inset, batteryPaint);
        // 时间
        canvas.drawText(timeFormat.format(new Date()), outline.right + 8 * density, baseline, tipPaint);
        // 进度
        if (progress != null) {
            // The progress text is right-aligned to the inner padding.
            canvas.drawText(progress, width - paddingH - tipPaint.measureText(progress), baseline, tipPaint);
        }
    }

    private void drawCentered(Canvas canvas, List<TextModel> lines, float top) {
        float y = top;
        for (TextModel line : lines) {
            Paint paint = line.isTitle ? titlePaint : textPaint;
            float size = paint.getTextSize();
            // Each line's own size is set only for this draw and restored after, because the same
            // paints also draw text pages.
            paint.setTextSize(line.textSize);
            // Centred, but never starting left of the padding.
            float x = Math.max(paddingH, (width - paint.measureText(line.text)) / 2f);
            canvas.drawText(line.text, x, y + line.textSize, paint);
            paint.setTextSize(size);
            y += line.height;
        }
    }

    // ------------------------------------------------------------------ helpers

    private TbBookChapter getChapter(int index) {
        return index >= 0 && index < chapters.size() ? chapters.get(index) : null;
    }

    private int indexOfChapter(long chapterId) {
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).chapterId == chapterId) {
                return i;
            }
        }
        return -1;
    }

    private Context getContext() {
        // The activity is preferred once it has been set.
        return activity != null ? activity : pageView.getContext();
    }

    private String getUserId() {
        // Gives an empty string when no user id is stored.
        return getContext().getSharedPreferences("login", Context.MODE_PRIVATE).getString("userId", "");
    }

    private void toast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
