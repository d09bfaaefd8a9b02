/*
 * isMobileNumber returns false for null, and otherwise the whole string must match MOBILE. So 11
 * digits beginning with 12 fail, as do strings of 10 or 12 digits.
 */
package com.ixnefen.app.sdk.utancommon.text;

import java.util.regex.Pattern;

public final class StringUtils {

    /** Eleven digits, a 1 and then 3 to 9. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private StringUtils() {
    }

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
