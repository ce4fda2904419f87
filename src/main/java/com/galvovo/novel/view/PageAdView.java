/*
 * Lets a host decide what happens to touches that reach the overlay itself. When a listener is
 * set, it alone answers onTouchEvent; otherwise the RelativeLayout's own handling applies.
 */
package com.galvovo.novel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The reader's ad overlay: a RelativeLayout over the page. Touches that no child takes (the ad
 * and its label still get their own clicks) go to the TouchListener, whose answer says whether
 * the overlay consumed them.
 */
public class PageAdView extends RelativeLayout {

    public interface TouchListener {
        /** motionEventAction: MotionEvent.getActionMasked() of the touch. */
        boolean onTouch(int motionEventAction);
    }

    /**
     * The listener is null until setTouchListener is called, and it can be set back to null to
     * restore the default handling.
     */
    private TouchListener touchListener;

    public PageAdView(Context context) {
        super(context);
    }

    public PageAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener != null) {
            // Only the masked action is passed on, with no pointer index bits. The listener's
            // return value decides whether the later events of the gesture keep arriving here,
            // since returning false on a down gives them up.
            return touchListener.onTouch(event.getActionMasked());
        }
        return super.onTouchEvent(event);
    }
}
