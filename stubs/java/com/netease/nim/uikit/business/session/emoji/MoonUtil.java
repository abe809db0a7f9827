/*
 * Stand-in for the NIM UI kit (the kit is not served): shows message text in a TextView. The
 * stand-in has no emoji pictures, so face codes such as "[微笑]" stay text; web addresses become
 * links.
 */
package com.netease.nim.uikit.business.session.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {

    /**
     * @param align how pictures would sit on the line (an ImageSpan alignment)
     */
    public static void identifyFaceExpressionAndATags(Context context, View textView, String value, int align) {
        if (!(textView instanceof TextView)) {
            return;
        }
        // Unlike the kit, this ignores align.
        SpannableString text = new SpannableString(value == null ? "" : value);
        Linkify.addLinks(text, Linkify.WEB_URLS);
        ((TextView) textView).setText(text);
    }
}
