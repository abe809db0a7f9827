/*
 * Stand-in for flexbox-layout's FlexWrap constants (com.google.android:flexbox is served only for
 * AndroidX, which clashes with the android.support RecyclerView used here).
 */
package com.google.android.flexbox;

/** Wrap modes; WRAP starts a new row when an item does not fit. */
public final class FlexWrap {

    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
