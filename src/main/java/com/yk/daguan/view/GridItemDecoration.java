/*
 * Lays out and paints the gaps of a grid RecyclerView. getItemOffsets splits horizontalSpan
 * between neighbouring columns and puts verticalSpan under each row, and onDraw fills those same
 * gaps with the paint colour. Both take the column as adapter position modulo the span count and
 * share isInLastRow, so the last row can be left without a bottom gap. The span count comes from a
 * grid or staggered grid layout manager, else 1. The builder turns dimension and colour resources
 * into pixels and ARGB before the decoration is built.
 */
package com.yk.daguan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing for a grid RecyclerView: horizontalSpan between columns, verticalSpan between rows,
 * filled with a colour. Made through {@link Builder}, e.g.
 * new GridItemDecoration.Builder(context).setHorizontalSpan(R.dimen.dp_5).setVerticalSpan(R.dimen.dp_2)
 * .setColorResource(R.color.transparent).setShowLastLine(false).build().
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint;

    protected GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        this.paint = new Paint();
        this.paint.setColor(color);
        this.paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position and gets no space.
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int column = position % spanCount;
        // Each cell gives up the same total width, so the columns stay equally wide.
        int left = column * horizontalSpan / spanCount;
        // Example with horizontalSpan 10 and 3 columns: column 0 gets left 0, right 7; column 1
        // gets 3 and 4; column 2 gets 6 and 0, so each gap between neighbours is 7+3 = 10 or 4+6 =
        // 10.
        int right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        int bottom = verticalSpan;
        if (!showLastLine && isInLastRow(position, spanCount, itemCount)) {
            bottom = 0;
        }
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A fully transparent colour draws nothing, so drawing is skipped; the offsets still make
        // the gaps.
        if (paint.getAlpha() == 0) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The gaps from the offsets lie outside the child's margins, so the margins are added
            // to its edges.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // Same position-modulo rule as getItemOffsets, whose right offset is 0 for this
            // column.
            boolean lastColumn = position % spanCount == spanCount - 1;
            boolean lastRow = isInLastRow(position, spanCount, itemCount);
            // Line below the cell, also under the gap to its right.
            if (verticalSpan > 0 && (showLastLine || !lastRow)) {
                // Extending under the gap to the right fills the corner where a row gap and a
                // column gap meet.
                int extra = lastColumn ? 0 : horizontalSpan;
                c.drawRect(left, bottom, right + extra, bottom + verticalSpan, paint);
            }
            // Line right of the cell.
            if (horizontalSpan > 0 && !lastColumn) {
                // The gap to the next column is horizontalSpan wide in all (this cell's right
                // offset plus the next cell's left), so it is filled from this cell's right edge.
                c.drawRect(right, top, right + horizontalSpan, bottom, paint);
            }
        }
    }

    private static boolean isInLastRow(int position, int spanCount, int itemCount) {
        // Example with 3 columns: 7 items give 7 - 1 = 6, so only position 6 is in the last row; 6
        // items give 6 - 3 = 3, so positions 3 to 5 are.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        return position >= lastRowStart;
    }

    private static int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Math.max keeps the modulo and division in the callers from dividing by zero.
            return Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount());
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return Math.max(1, ((StaggeredGridLayoutManager) layoutManager).getSpanCount());
        }
        // Any other layout manager counts as one column, which gives every cell left and right
        // offsets of 0.
        return 1;
    }

    /**
     * Collects the spans (dimension resources) and the colour of a GridItemDecoration.
     */
    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        /**
         * Opaque white until a colour is set.
         */
        private int color = 0xFFFFFFFF;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Space between columns, from a dimension resource (R.dimen.*).
         */
        public Builder setHorizontalSpan(int dimenResId) {
            // getDimensionPixelSize rounds the dimension to whole pixels.
            this.horizontalSpan = context.getResources().getDimensionPixelSize(dimenResId);
            return this;
        }

        /**
         * Space between rows, from a dimension resource (R.dimen.*).
         */
        public Builder setVerticalSpan(int dimenResId) {
            this.verticalSpan = context.getResources().getDimensionPixelSize(dimenResId);
            return this;
        }

        /**
         * Colour of the spaces, from a colour resource (R.color.*).
         */
        public Builder setColorResource(int colorResId) {
            this.color = ContextCompat.getColor(context, colorResId);
            return this;
        }

        /**
         * Colour of the spaces as an ARGB value.
         */
        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * Whether the last row also gets the space (and line) below it; on by default.
         */
        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
