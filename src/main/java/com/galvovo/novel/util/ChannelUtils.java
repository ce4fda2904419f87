/*
 * Looks up the build's channel name through UMUtils on the first call and keeps it in a static
 * field, so later calls skip the manifest read.
 */
package com.galvovo.novel.util;

import android.content.Context;

/**
 * The distribution channel of this build: the manifest's UMENG_CHANNEL meta-data.
 */
public class ChannelUtils {

    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    private static String channel;

    /** The channel name, "" when the manifest names none. */
    public static String getChannel(Context context) {
        if (channel == null) {
            String value = UMUtils.getAppMetaData(context, CHANNEL_KEY);
            // A missing entry is not cached, so every call repeats the lookup and returns the
            // empty string again.
            if (value == null) {
                return "";
            }
            channel = value;
        }
        return channel;
    }
}
