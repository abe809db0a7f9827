/*
 * Stand-in for flexbox-layout's FlexDirection constants (com.google.android:flexbox is served only for
 * AndroidX, which clashes with the android.support RecyclerView used here).
 */
package com.google.android.flexbox;

/** Main-axis directions; only a left-to-right row is used (and laid out). */
public final class FlexDirection {

    public static final int ROW = 0;

    private FlexDirection() {
    }
}
