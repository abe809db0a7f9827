package com.yk.daguan.adapter;

import android.content.Context;

import com.yk.daguan.view.GridItemDecoration;

/**
 * Lines of one width and colour between the cells of a grid RecyclerView: between columns and
 * between rows, not around the outside.
 */
public class GridDivider extends GridItemDecoration {

    /**
     * @param dividerSize line width in pixels
     * @param color       line colour (ARGB)
     */
    public GridDivider(Context context, int dividerSize, int color) {
        // Negative sizes become 0. One width is used for both directions, and false leaves the
        // outer edges without lines.
        super(Math.max(0, dividerSize), Math.max(0, dividerSize), color, false);
    }
}
