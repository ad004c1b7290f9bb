package com.sellavex.rmusic.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static boolean isEmptyString(String str) {
        // A string of only whitespace counts as empty.
        return str == null || str.trim().isEmpty();
    }

    /**
     * The string encoded for a URL's query, or null when it can't be.
     */
    public static String urlEncodeString(String str) {
        try {
            // Uses form encoding, so spaces become '+': "night drive" gives "night+drive".
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
