// Part of the Pangle stand-in (com.bytedance.sdk.openadsdk, not served by any registry here): a filled template
// ad. render() answers onRenderSuccess with a placeholder view of the requested size (dp; height 0 means half
// the width); once that view is on screen it reports onAdShow; tapping it reports onAdClicked; its "×" opens the
// app's dislike dialog, or answers the dislike callback with the first reason.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.dislike.TTDislikeDialogAbstract;

import java.util.ArrayList;
import java.util.List;

final class StandInExpressAd implements TTNativeExpressAd {
    private final Context context;
    private final AdSlot adSlot;
    private final String label;
    private FrameLayout view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTDislikeDialogAbstract dislikeDialog;
    private boolean destroyed;
    private final List<FilterWord> filterWords = new ArrayList<>();

    StandInExpressAd(Context context, AdSlot adSlot, String label) {
        this.context = context;
        this.adSlot = adSlot;
        this.label = label;
        filterWords.add(new FilterWord("1", "不感兴趣"));
        filterWords.add(new FilterWord("2", "看过了"));
    }

    private float widthDp() {
        float w = adSlot.getExpressViewAcceptedWidth();
        return w > 0 ? w : 320;
    }

    private float heightDp() {
        float h = adSlot.getExpressViewAcceptedHeight();
        return h > 0 ? h : widthDp() / 2;
    }

    @Override
    public void render() {
        if (view == null) {
            view = TTAdStandIn.adView(context, label, "×", TTAdStandIn.dp(context, heightDp()));
            view.setLayoutParams(new FrameLayout.LayoutParams(TTAdStandIn.dp(context, widthDp()), TTAdStandIn.dp(context, heightDp())));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click();
                }
            });
            view.findViewWithTag("corner").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dislike();
                }
            });
            TTAdStandIn.onFirstAttach(view, new Runnable() {
                @Override
                public void run() {
                    TTAdStandIn.post(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            TTAdStandIn.setLastClick(new Runnable() {
                                @Override
                                public void run() {
                                    click();
                                }
                            });
                            if (listener != null) {
                                listener.onAdShow(view, getInteractionType());
                            }
                        }
                    });
                }
            });
        }
        TTAdStandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onRenderSuccess(view, widthDp(), heightDp());
                }
            }
        });
    }

    private void click() {
        if (!destroyed && listener != null) {
            listener.onAdClicked(view, getInteractionType());
        }
    }

    private void dislike() {
        if (dislikeDialog != null) {
            dislikeDialog.show();
        } else if (dislikeCallback != null) {
            dislikeCallback.onSelected(0, filterWords.get(0).getName());
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    @Override
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public int getImageMode() {
        return TTAdConstant.IMAGE_MODE_LARGE_IMG;
    }

    @Override
    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored in this stub, whereas Pangle's reports the download progress of app-download ads to
     * this listener.
     */
    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    /**
     * activity is ignored: this stub never shows a dialog of its own and answers the first reason
     * as soon as the corner is tapped, whereas Pangle's shows its own dislike dialog on that
     * activity.
     */
    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeCallback = callback;
    }

    @Override
    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }
}
