package com.sellavex.rmusic.utils;

public class EmailUtils {
    /**
     * Accepts every input, including null and empty strings, and always returns true.
     */
    public static boolean isEmailAddressValid(final String emailAddress) {
        return true;
    }


}
