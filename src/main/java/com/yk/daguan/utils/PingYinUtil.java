package com.yk.daguan.utils;

import android.icu.text.Transliterator;

/**
 * Chinese text to pinyin, used to sort and group names by their first letter.
 */
public class PingYinUtil {

    private static Transliterator transliterator;

    /**
     * Synchronized so that concurrent first calls build one shared instance; the build happens
     * once, on first use.
     */
    private static synchronized Transliterator getTransliterator() {
        if (transliterator == null) {
            // Han-Latin/Names prefers the readings used in names and places (e.g. 长沙 → chang).
            transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Lower");
        }
        return transliterator;
    }

    /**
     * The pinyin of the text in lower case without tones or spaces, e.g. "北京市" → "beijingshi".
     * Letters, digits and other characters are kept as they are. Never returns null: null gives
     * "", and text that cannot be converted is returned unchanged.
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        try {
            // Latin-ASCII strips the tone marks and Lower lower-cases; the spaces left between
            // syllables are removed here.
            return getTransliterator().transliterate(text).replaceAll("\\s+", "");
        } catch (Throwable e) {
            return text;
        }
    }
}
