/*
 * Builds a themed Dialog whose content is either a ready view or an inflated layout, then centres
 * its window.
 */
package com.galvovo.novel.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog in the given style that shows the view it is given, centred. The layout id names the
 * layout to show only when no view is given (callers inflate their own view and look ids up on
 * it, sometimes passing another layout's id).
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId, View view) {
        super(context, themeResId);
        if (view != null) {
            setContentView(view);
        } else {
            setContentView(layoutResId);
        }
        // The attributes are changed only when a window exists; gravity CENTER keeps the dialog in
        // the middle of the screen whatever gravity the theme sets.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }
}
