/*
 * Starts the reading screen for a book after recording it as the book now being read. The short
 * overload passes chapter 0, which asks for the saved position.
 */
package com.galvovo.novel.novelpackage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvovo.novel.activity.ReadDetailActivity;
import com.galvovo.novel.novelpackage.model.standard.BookBaseInfo;

/**
 * Business navigation shared by the book pages.
 */
public class UtilityBusiness {

    /** Opens the reader at the saved position (or the first chapter). */
    public static void toRead(Context context, BookBaseInfo bookBaseInfo) {
        toRead(context, bookBaseInfo, 0);
    }

    /** Opens the reader at chapterId; 0 means the saved position (or the first chapter). */
    public static void toRead(Context context, BookBaseInfo bookBaseInfo, long chapterId) {
        if (context == null || bookBaseInfo == null) {
            return;
        }
        // The book is recorded before the intent is built. A null context or book returns earlier,
        // so nothing is recorded and nothing starts.
        EditSharedPreferences.setNowReadBook(bookBaseInfo);
        Intent intent = ReadDetailActivity.getIntent(context, bookBaseInfo, chapterId);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK because there is no current task to put it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
