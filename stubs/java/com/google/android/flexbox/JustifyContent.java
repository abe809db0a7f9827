/*
 * Stand-in for flexbox-layout's JustifyContent constants (com.google.android:flexbox is served only for
 * AndroidX, which clashes with the android.support RecyclerView used here).
 */
package com.google.android.flexbox;

/** Main-axis placement; FLEX_START packs each row's items at its start. */
public final class JustifyContent {

    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
