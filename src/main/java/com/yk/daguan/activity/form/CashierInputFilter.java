/*
 * Filters money input: digits and a dot only, one dot in the field, at most two digits after it,
 * no dot or zero as the first key in an empty field, and a total no greater than max_value.
 * Returning "" rejects the insertion. Returning dest.subSequence(dstart, dend) keeps the text that
 * would have been replaced.
 */
package com.yk.daguan.activity.form;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {

    Pattern mPattern;
    private final static int POINTER_LENGTH = 2;
    private final static String POINTER = ".";
    private final static String ZERO = "0";

    private double max_value;

    public CashierInputFilter(double max_value) {
        this.max_value = max_value;
        // Matches any run of digits and dots, so a pasted chunk containing several dots still
        // passes here.
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String sourceText = source.toString();
        String destText = dest.toString();

        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        //验证输入金额的规则
        Matcher matcher = mPattern.matcher(source);
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(sourceText)) {  //只能输入一个小数点
                    return "";
                }
            }

            //验证小数点精度，保证小数点后只能输入两位
            int index = destText.indexOf(POINTER);
            // dend is where the insertion ends, so only typing after the dot is limited. In
            // "12.34", dot at 2, typing at 5 gives 3 > 2 and is rejected; in "12.3", typing at 4
            // gives 2 and is allowed.
            int length = dend - index;
            if (length > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            } else if ((POINTER.equals(sourceText) || ZERO.equals(sourceText)) && TextUtils.isEmpty(destText)) {
                return "";
            }
        }

        //验证输入金额的大小
        double sumText;
        try {
            // Builds the text the field would hold: dest "12", source "3", dstart = dend = 2 gives
            // "123".
            sumText = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (sumText > max_value) {
            return dest.subSequence(dstart, dend);
        }

        // Accepted: the source text is inserted after the text it was replacing.
        return dest.subSequence(dstart, dend) + sourceText;
    }
}
