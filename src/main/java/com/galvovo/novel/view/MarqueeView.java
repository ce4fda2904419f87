/*
 * Builds one TextView per title inside a ViewFlipper and lets the flipper's timer advance them
 * every 3 seconds with half-second vertical slides. startWithList resets the flipper completely,
 * stopping the timer and dropping the old views and titles, before adding the new items, so it can
 * be called again with fresh data. Each item's click handler captures its own position and reads
 * the listener field only when tapped, so a listener set after the list still receives clicks.
 */
package com.galvovo.novel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.content.ContextCompat;

import com.galvovo.novel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice board: shows the given titles one after another, each sliding up into view
 * every few seconds. A tap on a title reports its position and view.
 */
public class MarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static final int INTERVAL_MS = 3000;
    private static final int ANIM_DURATION_MS = 500;
    private static final int TEXT_SIZE_SP = 13;

    /**
     * Holds a copy of the last list passed in, so later changes to the caller's list do not affect
     * it.
     */
    private final List<String> notices = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL_MS);
    }

    /** Replaces the titles shown and starts cycling them (one title stays still, none shows nothing). */
    public void startWithList(List<String> list) {
        stopFlipping();
        removeAllViews();
        clearAnimation();
        notices.clear();
        if (list != null) {
            notices.addAll(list);
        }
        for (int i = 0; i < notices.size(); i++) {
            addView(createItemView(i, notices.get(i)));
        }
        // With zero or one title there is nothing to flip to, so the animations are cleared and
        // the timer stays stopped.
        if (notices.size() > 1) {
            // Offsets are in heights of the view: the new item enters from one height below, and
            // the old one leaves to one height above.
            setInAnimation(slide(1f, 0f));
            setOutAnimation(slide(0f, -1f));
            startFlipping();
        } else {
            setInAnimation(null);
            setOutAnimation(null);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private TextView createItemView(final int position, String text) {
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is set in sp so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_main));
        textView.setText(text);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, textView);
                }
            }
        });
        return textView;
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION_MS);
        return animation;
    }
}
