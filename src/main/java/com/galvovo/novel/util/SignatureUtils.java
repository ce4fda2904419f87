/*
 * Produces the two authentication fields of a request: a Unix timestamp in seconds and a signature
 * built from the user id and the shared key. signature appends the key to the id, and md5 turns
 * the 16-byte digest into 32 lower-case hex characters.
 */
package com.galvovo.novel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The "callTime" and "sign" values every request body carries.
 * sign = lower-case hex MD5 of (userId + SIGN_KEY), where userId is the signed-in user's id or "0".
 */
public class SignatureUtils {

    /** Shared with the API server, which checks "sign" the same way. */
    public static final String SIGN_KEY = "galvovo-novel";

    /** The current time in whole seconds since the epoch. */
    public static String timeStamp() {
        // Integer division drops the milliseconds, so 12345 ms becomes "12".
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /** The request signature for this user id (null counts as ""). */
    public static String signature(String userId) {
        String source = (userId == null ? "" : userId) + SIGN_KEY;
        return md5(source);
    }

    private static String md5(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xF undoes
                // sign extension, so byte -1 (0xFF) gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }
}
