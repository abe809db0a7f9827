package com.yk.daguan.utils;

public class TextUtil {

    /**
     * True when the text holds something other than blanks and is not the word "null".
     */
    public static boolean isValidate(String text) {
        // The text is trimmed first, so " null " counts as invalid; the test is case-sensitive, so
        // "NULL" counts as valid.
        return text != null && text.trim().length() > 0 && !"null".equals(text.trim());
    }
}
