/*
 * Stand-in for nanchen2251's WaveSideBar SearchEditText (published only on a git-build host, not
 * in the registry): the search box above the contact list, a plain EditText here.
 */
package com.nanchen.wavesidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
