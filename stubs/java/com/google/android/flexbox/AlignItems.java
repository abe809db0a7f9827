/*
 * Stand-in for flexbox-layout's AlignItems constants (com.google.android:flexbox is served only for
 * AndroidX, which clashes with the android.support RecyclerView used here).
 */
package com.google.android.flexbox;

/** Cross-axis placement; CENTER centres each item vertically in its row. */
public final class AlignItems {

    public static final int CENTER = 2;

    private AlignItems() {
    }
}
