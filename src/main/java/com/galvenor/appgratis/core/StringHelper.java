/*
 * Upper-cases only the first character of a text using the default locale, and leaves the rest
 * unchanged.
 */
package com.galvenor.appgratis.core;

public class StringHelper {

    /**
     * "monday" becomes "Monday"; null and "" are returned as they are.
     */
    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
