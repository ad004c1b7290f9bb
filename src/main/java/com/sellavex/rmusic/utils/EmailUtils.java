package com.sellavex.rmusic.utils;

import android.util.Patterns;

public class EmailUtils {
    /**
     * True for a well-formed address; false for a malformed one, an empty string or null.
     */
    public static boolean isEmailAddressValid(final String emailAddress) {
        return emailAddress != null && Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches();
    }


}
