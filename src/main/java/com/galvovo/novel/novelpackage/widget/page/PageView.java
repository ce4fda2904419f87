/*
 * A gesture moves through onTouchEvent, then beginTurn, then either commitTurn or cancelDrag, then
 * animateTo. Per-frame computeScroll calls then move offset until finishTurn resets the shared
 * turn state. direction, fromPage, toPage and offset are set by beginTurn, and onDraw reads them
 * only while dragging or animating is true. finishTurn is the one place that clears them all. It
 * runs at the end of every turn, on a refused turn, on a new touch, on a resize, on detach and on
 * a mode change. The loader changes page inside commitTurn, before any animation, so an
 * interrupted animation never needs undoing.
 */
package com.galvovo.novel.novelpackage.widget.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.galvovo.novel.novelpackage.constant.stat.TurnPageType;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;

/**
 * 阅读页的翻页视图
 * <p>
 * Draws the pages of its PageLoader and turns them. A tap on the left third turns back, on the
 * right third forward, and in the middle calls TouchListener.center(); a horizontal swipe drags
 * the page in the swipe's direction and turns it on release (unless the finger went back). Across
 * a chapter end the loader moves into the next or previous chapter; at the first and last page of
 * the book it shows a message instead.
 * <p>
 * The page changes in the loader as soon as a turn is decided; the animation (PageMode) only
 * draws the old page leaving and the new one arriving, and a new touch ends it at once.
 */
public class PageView extends View {
    /**
     * Milliseconds for a turn across the full width. animateTo scales it by the distance left and
     * never goes below 100, so a 270px finish on a 1080px view gets max(100, 75) = 100.
     */
    private static final int ANIM_DURATION = 300;

    /** What the reading page decides about touches on the page. */
    public interface TouchListener {
        /** At the start of every gesture; false drops the whole gesture. */
        boolean onTouch();

        /** A tap in the middle third. */
        void center();

        /** A backward turn starts. */
        void prePage();

        /** A forward turn starts. */
        void nextPage();

        /** A dragged turn was given up. */
        void cancel();

        /** Asked before a backward turn; false means no turn. */
        boolean allowPrePage();

        /** Asked before a forward turn; false means no turn. */
        boolean allowNextPage();
    }

    private PageLoader pageLoader;
    private TouchListener touchListener;
    private PageMode pageMode = PageMode.SIMULATION;
    private final Scroller scroller;
    private final int touchSlop;
    private final GradientDrawable shadowRight;
    private final GradientDrawable shadowLeft;

    // 手势
    private float downX;
    private float downY;
    private float lastX;
    /**
     * Set on ACTION_DOWN from the listener. It is cleared on UP, on CANCEL and when a drag is
     * refused, so the rest of that gesture is ignored.
     */
    private boolean canTouch;
    /**
     * True once the finger has passed the touch slop in any direction; an UP with isMove set is
     * never treated as a tap.
     */
    private boolean isMove;
    /**
     * True when the last horizontal step went against the turn direction; a release in that state
     * gives the turn up.
     */
    private boolean movingBack;

    // 翻页
    private TurnPageType direction = TurnPageType.NONE;
    private boolean dragging;
    private boolean animating;
    private PageLoader.Page fromPage;
    private PageLoader.Page toPage;
    private float offset;//翻页进度：0 = 原页未动，getWidth() = 原页完全离开

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Translucent black gradients fading to clear. The right-hand strip falls on the page
        // beside a moving edge, and the lighter left-hand one darkens the back of a curled page
        // just before its fold.
        shadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x55000000, 0x00000000});
        shadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x33000000, 0x00000000});
    }

    /**
     * The loader of this view, created on the first call for the book and start chapter (0: the
     * reading history's chapter, or the first); later calls return the same loader.
     */
    public PageLoader getPageLoader(BookBaseInfo bookBaseInfo, long chapterId) {
        if (pageLoader == null) {
            pageLoader = new PageLoader(this, bookBaseInfo, chapterId);
            // If the view is not laid out yet, onSizeChanged calls prepareDisplay later with the
            // real size.
            if (getWidth() > 0 && getHeight() > 0) {
                pageLoader.prepareDisplay(getWidth(), getHeight());
            }
        }
        return pageLoader;
    }

    /** The loader, or null before getPageLoader. */
    public PageLoader getPageLoader() {
        return pageLoader;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageMode(PageMode pageMode) {
        if (pageMode == null || pageMode == this.pageMode) {
            return;
        }
        // Changing mode mid-turn would draw the old offsets with a different layout, so the
        // running turn is ended first.
        abortAnimation();
        this.pageMode = pageMode;
        invalidate();
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    /** Ends a running turn animation at once (the page is already turned). */
    public void abortAnimation() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // Runs even when nothing was animating: it is the common reset of drag and turn state, and
        // it redraws the current page.
        finishTurn();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Offsets are in pixels of the old width and the loader must re-lay its pages, so any turn
        // is dropped before prepareDisplay.
        abortAnimation();
        if (pageLoader != null) {
            pageLoader.prepareDisplay(w, h);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        abortAnimation();
        super.onDetachedFromWindow();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageLoader == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch ends the previous animation; the loader has already moved, so the
                // view simply jumps to the current page.
                abortAnimation();
                downX = x;
                downY = y;
                lastX = x;
                isMove = false;
                movingBack = false;
                canTouch = touchListener == null || touchListener.onTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!canTouch) {
                    return true;
                }
                if (!isMove) {
                    float dx = x - downX;
                    float dy = y - downY;
                    // Whichever axis first passes the slop decides; the horizontal axis wins ties.
                    // With a slop of 24, dx = -30 and dy = 10 start a forward drag. dx = 10 and dy
                    // = 30 only set isMove, so the gesture ends without a tap or a turn.
                    if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        isMove = true;
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                            startDrag(dx < 0 ? TurnPageType.NEXT : TurnPageType.PRE);
                        }
                    }
                }
                if (dragging) {
                    if (x != lastX) {
                        // Only updated when x actually changes, so holding the finger still keeps
                        // the last direction.
                        movingBack = direction == TurnPageType.NEXT ? x > lastX : x < lastX;
                    }
                    // Distance in the turn's own direction. It goes negative if the finger crosses
                    // back past the down point, and the clamp then keeps offset at 0. It can never
                    // exceed the width.
                    float moved = direction == TurnPageType.NEXT ? downX - x : x - downX;
                    offset = Math.max(0, Math.min(getWidth(), moved));
                    invalidate();
                }
                lastX = x;
                return true;
            case MotionEvent.ACTION_UP:
                if (!canTouch) {
                    return true;
                }
                canTouch = false;
                // A swipe whose only points are DOWN and UP is judged by the same slop and axis
                // rule as a drag, and turns without a drag phase.
                if (!isMove && Math.abs(x - downX) > touchSlop && Math.abs(x - downX) >= Math.abs(y - downY)) {
                    // 没有MOVE事件的快速滑动
                    if (beginTurn(x < downX ? TurnPageType.NEXT : TurnPageType.PRE)) {
                        commitTurn();
                    }
                } else if (!isMove) {
                    tap(x);
                } else if (dragging) {
                    float moved = direction == TurnPageType.NEXT ? downX - x : x - downX;
                    // A release within the slop, or after moving backward, animates the page back;
                    // the loader was never changed in that case.
                    if (moved <= touchSlop || movingBack) {
                        cancelDrag();
                    } else {
                        commitTurn();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A system-cancelled drag is undone like a given-up one; a cancel before any drag
                // needs no cleanup.
                if (canTouch && dragging) {
                    cancelDrag();
                }
                canTouch = false;
                return true;
            default:
                return true;
        }
    }

    /**
     * The width is split into thirds: on a 1080px view, x < 360 turns back, x > 720 turns forward,
     * and the rest goes to center().
     */
    private void tap(float x) {
        int w = getWidth();
        if (x < w / 3f) {
            if (beginTurn(TurnPageType.PRE)) {
                commitTurn();
            }
        } else if (x > w * 2 / 3f) {
            if (beginTurn(TurnPageType.NEXT)) {
                commitTurn();
            }
        } else if (touchListener != null) {
            touchListener.center();
        }
    }

    private void startDrag(TurnPageType type) {
        if (beginTurn(type)) {
            dragging = true;
        } else {
            // A refused drag (vetoed, or at a book end) clears canTouch, so the following MOVEs
            // and the UP, including its tap handling, are ignored.
            canTouch = false;
        }
    }

    /** Asks the listener and the loader whether the turn may start, and notes the pages. */
    private boolean beginTurn(TurnPageType type) {
        // The listener veto comes first, so a vetoed turn shows no book-end message. The listener
        // hears prePage/nextPage only once the turn will really start. fromPage and toPage are
        // snapshots for drawing, and toPage is only a peek until commitTurn.
        boolean next = type == TurnPageType.NEXT;
        if (touchListener != null && !(next ? touchListener.allowNextPage() : touchListener.allowPrePage())) {
            return false;
        }
        if (next ? !pageLoader.hasNext() : !pageLoader.hasPrev()) {
            if (next) {
                pageLoader.showLastPageMessage();
            } else {
                pageLoader.showFirstPageMessage();
            }
            return false;
        }
        if (touchListener != null) {
            if (next) {
                touchListener.nextPage();
            } else {
                touchListener.prePage();
            }
        }
        direction = type;
        offset = 0;
        fromPage = pageLoader.getCurrentPage();
        toPage = next ? pageLoader.peekNext() : pageLoader.peekPrev();
        return true;
    }

    /** Turns the page in the loader and animates the rest of the way. */
    private void commitTurn() {
        // If the loader refuses, the turn state is reset without animation. Otherwise toPage is
        // replaced by the page the loader actually landed on. The animation then runs from the
        // current offset, which is 0 for a tap and the drag distance for a release, out to the
        // full width.
        boolean turned = direction == TurnPageType.NEXT ? pageLoader.next() : pageLoader.prev();
        if (!turned) {
            finishTurn();
            return;
        }
        toPage = pageLoader.getCurrentPage();
        animateTo(getWidth());
    }

    private void cancelDrag() {
        if (touchListener != null) {
            touchListener.cancel();
        }
        animateTo(0);
    }

    private void animateTo(float target) {
        dragging = false;
        // No animation for NONE, for an unmeasured view, or when the page is already at the
        // target; the turn ends at once.
        if (pageMode == PageMode.NONE || getWidth() <= 0 || target == offset) {
            finishTurn();
            return;
        }
        animating = true;
        int start = Math.round(offset);
        int dx = Math.round(target) - start;
        // The scroller animates offset itself, in integer pixels from the rounded current value.
        // For example, w = 1080 and offset 400 toward 1080 gives dx = 680 and a duration of
        // round(300·680/1080) = 189 ms.
        int duration = Math.max(100, Math.round(ANIM_DURATION * Math.abs(dx) / (float) getWidth()));
        scroller.startScroll(start, 0, dx, 0, duration);
        postInvalidateOnAnimation();
    }

    private void finishTurn() {
        animating = false;
        dragging = false;
        direction = TurnPageType.NONE;
        fromPage = null;
        toPage = null;
        offset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Invoked on each frame that postInvalidateOnAnimation requests. It copies the scroller's
        // x into offset and keeps requesting frames until the scroller ends, then calls
        // finishTurn.
        if (animating && scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            if (scroller.isFinished()) {
                finishTurn();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    // ------------------------------------------------------------------ drawing

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageLoader == null) {
            canvas.drawColor(Color.WHITE);
            return;
        }
        // Both page snapshots must exist for a turn to be drawn; otherwise, and always in NONE
        // mode, only the loader's current page is drawn.
        boolean turning = (dragging || animating) && fromPage != null && toPage != null
                && pageMode != PageMode.NONE;
        if (!turning) {
            pageLoader.drawPage(canvas, pageLoader.getCurrentPage());
            return;
        }
        // 统一成“上层页向左移开 o，露出下层页”：向后翻时上层是要翻回来的上一页
        PageLoader.Page upper;
        PageLoader.Page lower;
        float o;
        int w = getWidth();
        int h = getHeight();
        // For a forward turn the current page moves left by offset. For a backward turn the
        // previous page comes back from the left, so o = w - offset: with w = 1080, offset 0 puts
        // it fully off-screen (o = 1080) and offset 300 gives o = 780.
        if (direction == TurnPageType.NEXT) {
            upper = fromPage;
            lower = toPage;
            o = offset;
        } else {
            upper = toPage;
            lower = fromPage;
            o = w - offset;
        }
        switch (pageMode) {
            case SLIDE:
                // The two pages move together: the upper one shifted left by o, the lower one just
                // to its right starting at w - o.
                canvas.save();
                canvas.translate(-o, 0);
                pageLoader.drawPage(canvas, upper);
                canvas.restore();
                canvas.save();
                canvas.translate(w - o, 0);
                pageLoader.drawPage(canvas, lower);
                canvas.restore();
                break;
            case COVER:
                // The lower page stays in place; the upper slides over it, clipped to its visible
                // width, and a 16dp shadow falls on the lower page at its right edge.
                pageLoader.drawPage(canvas, lower);
                canvas.save();
                canvas.clipRect(0, 0, w - o, h);
                canvas.translate(-o, 0);
                pageLoader.drawPage(canvas, upper);
                canvas.restore();
                drawShadow(canvas, shadowRight, (int) (w - o), h, dp(16));
                break;
            case SIMULATION:
            default:
                drawCurl(canvas, upper, lower, o, w, h);
                break;
        }
    }

    /**
     * A simple page curl: the upper page keeps its place left of the curl edge, the part turned
     * over shows its back (half as wide, a darker paper) and the page below lies in its shadow.
     */
    private void drawCurl(Canvas canvas, PageLoader.Page upper, PageLoader.Page lower, float o, int w, int h) {
        // The curl edge sits at w - o and the fold at w - o/2, so the turned-back strip is half as
        // wide as the distance moved. With w = 1080 and o = 400 the upper page covers 0–680, its
        // back 680–880, and the lower page shows from 880.
        float edge = w - o;
        float fold = w - o / 2f;
        pageLoader.drawPage(canvas, lower);
        canvas.save();
        canvas.clipRect(0, 0, edge, h);
        pageLoader.drawPage(canvas, upper);
        canvas.restore();
        if (o <= 0) {
            return;
        }
        // 纸的背面
        canvas.save();
        canvas.clipRect(edge, 0, Math.min(fold, w), h);
        canvas.drawColor(blend(pageLoader.getBgColor(), 0xFF000000, 0.12f));
        canvas.restore();
        // The back's shadow is never wider than the back itself (o/2) and at most 24dp, and it
        // ends at the fold.
        int backShadow = (int) Math.min(o / 2f, dp(24));
        drawShadow(canvas, shadowLeft, (int) fold - backShadow, h, backShadow);
        drawShadow(canvas, shadowRight, (int) fold, h, dp(24));
    }

    /** A shadow strip from x to x + width over the whole height. */
    private void drawShadow(Canvas canvas, GradientDrawable shadow, int x, int h, int width) {
        // Skips strips with no width or starting past the right edge, such as the COVER shadow
        // when o is 0 and x equals the width.
        if (width <= 0 || x >= getWidth()) {
            return;
        }
        shadow.setBounds(x, 0, x + width, h);
        shadow.draw(canvas);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Mixes each channel linearly and returns an opaque colour with alpha dropped. At ratio 0.12
     * toward black a channel of 200 becomes (int)(200·0.88) = 176.
     */
    private static int blend(int color, int with, float ratio) {
        float inv = 1 - ratio;
        int r = (int) (Color.red(color) * inv + Color.red(with) * ratio);
        int g = (int) (Color.green(color) * inv + Color.green(with) * ratio);
        int b = (int) (Color.blue(color) * inv + Color.blue(with) * ratio);
        return Color.rgb(r, g, b);
    }
}
