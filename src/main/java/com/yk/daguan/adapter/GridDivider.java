package com.yk.daguan.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Lines of one width and colour between the cells of a grid RecyclerView: between columns and
 * between rows, not around the outside.
 */
public class GridDivider extends RecyclerView.ItemDecoration {

    private final int dividerSize;
    private final Paint paint = new Paint();

    /**
     * @param dividerSize line width in pixels
     * @param color       line colour (ARGB)
     */
    public GridDivider(Context context, int dividerSize, int color) {
        this.dividerSize = Math.max(0, dividerSize);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int column = position % spanCount;
        // Equal share of the column lines per cell, so all columns keep the same width.
        int left = column * dividerSize / spanCount;
        int right = dividerSize - (column + 1) * dividerSize / spanCount;
        int bottom = isLastRow(position, spanCount, state.getItemCount()) ? 0 : dividerSize;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (dividerSize == 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            boolean lastColumn = position % spanCount == spanCount - 1;
            if (!isLastRow(position, spanCount, itemCount)) {
                // Row line, carried on under the column gap to the right.
                c.drawRect(left, bottom, right + (lastColumn ? 0 : dividerSize), bottom + dividerSize, paint);
            }
            if (!lastColumn) {
                c.drawRect(right, top, right + dividerSize, bottom, paint);
            }
        }
    }

    private static boolean isLastRow(int position, int spanCount, int itemCount) {
        int remainder = itemCount % spanCount;
        int lastRowStart = itemCount - (remainder == 0 ? spanCount : remainder);
        return position >= lastRowStart;
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return Math.max(1, ((StaggeredGridLayoutManager) layoutManager).getSpanCount());
        }
        return 1;
    }
}
