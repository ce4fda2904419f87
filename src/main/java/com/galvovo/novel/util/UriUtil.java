/*
 * Normalises the data Uri of an image-picking result. Non-file Uris and non-image results pass
 * through unchanged, while a file Uri is matched against the MediaStore images table by path. When
 * a row matches, that row's content Uri replaces the file Uri.
 */
package com.galvovo.novel.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The picked image's Uri from a gallery result, as a MediaStore content Uri where possible, so
 * that the callers' MediaStore query for "_data" works.
 */
public class UriUtil {

    public static Uri geturi(Intent intent, Context context) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        if (uri == null || !"file".equals(uri.getScheme())) {
            return uri;
        }
        String type = intent.getType();
        // A missing type still goes on to the lookup; only an explicitly non-image type returns
        // early.
        if (type != null && !type.startsWith("image/")) {
            return uri;
        }
        // Some gallery apps answer with a file:// Uri: look the file up in MediaStore.
        String path = uri.getPath();
        if (path == null) {
            return uri;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // Only the first matching row is used. Its _ID is appended to the images Uri, so
                // id 42 gives the external images media Uri ending in /42.
                long id = cursor.getLong(0);
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            // No MediaStore access: keep the file Uri.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri;
    }
}
