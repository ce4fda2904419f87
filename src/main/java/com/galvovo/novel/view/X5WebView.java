/*
 * Sets up a WebView for the app's pages. Each constructor calls init, which turns on script, DOM
 * storage and wide viewport, and installs a client that sends every navigation through handleUrl.
 * Web-page schemes load in place. Any other scheme becomes an ACTION_VIEW intent for the system,
 * and the view stays on its current page whether or not something handles that intent.
 */
package com.galvovo.novel.view;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's web view (a plain android.webkit.WebView): JavaScript and DOM storage on, http and
 * https links open inside the view; other schemes (tel:, app links) go to the system.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
        // Every constructor runs init, so a view inflated from XML gets the same settings and the
        // same client as one built in code.
        init();
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
    }

    /** False (load it here) for web pages; other schemes are handed to the system. */
    private boolean handleUrl(String url) {
        // A null URL is left to the view's default loading.
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // A URL with no scheme, such as a relative one, stays in the view, as do these web-like
        // schemes. For example, a tel: link has the scheme tel and falls through to the intent
        // below.
        if (scheme == null || "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)
                || "about".equalsIgnoreCase(scheme) || "data".equalsIgnoreCase(scheme)
                || "javascript".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The view's context need not be an activity, and starting an activity from a context
            // that is not an activity requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on this device opens it: stay on the page.
        }
        // Returns true whether or not an activity was found, so the view never tries to load a
        // scheme it cannot render.
        return true;
    }
}
