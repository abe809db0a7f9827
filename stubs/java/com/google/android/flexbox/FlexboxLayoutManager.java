/*
 * Stand-in for flexbox-layout's FlexboxLayoutManager (com.google.android:flexbox is served only
 * for AndroidX, whose RecyclerView is not the android.support one the app uses). A RecyclerView
 * layout manager that places items left to right and, with FlexWrap.WRAP, starts a new row when
 * the next item does not fit; rows are packed at the start, and with AlignItems.CENTER each item
 * is centred vertically in its row (otherwise it sits at the row's top). All items are laid out
 * (meant for short lists such as tags); the list scrolls vertically when the rows are taller
 * than the view.
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    /** Only FlexDirection.ROW is laid out. */
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.WRAP;
    /** Only JustifyContent.FLEX_START is laid out. */
    private int justifyContent = JustifyContent.FLEX_START;
    /** AlignItems.CENTER centres items in their row; any other value puts them at the top. */
    private int alignItems = -1;

    private int scrollOffset;
    private int contentHeight;

    /**
     * The library's constructor defaults to AlignItems.STRETCH; this stub ignores the context, and
     * with no alignment set, items sit at the row's top.
     */
    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        this.justifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Lets a wrap_content RecyclerView take the height of the rows. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        boolean wrap = flexWrap == FlexWrap.WRAP && available > 0;

        List<View> row = new ArrayList<>();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int width = itemWidth(view);
            if (wrap && x > 0 && x + width > available) {
                layoutRow(row, left, y - scrollOffset, rowHeight);
                y += rowHeight;
                row.clear();
                x = 0;
                rowHeight = 0;
            }
            row.add(view);
            x += width;
            rowHeight = Math.max(rowHeight, itemHeight(view));
        }
        layoutRow(row, left, y - scrollOffset, rowHeight);
        y += rowHeight;
        contentHeight = y + getPaddingBottom();

        // Keeps the scroll position inside the content after the data changed.
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    private void layoutRow(List<View> row, int left, int top, int rowHeight) {
        int x = left;
        for (View view : row) {
            int width = itemWidth(view);
            int height = itemHeight(view);
            int itemTop = alignItems == AlignItems.CENTER ? top + (rowHeight - height) / 2 : top;
            layoutDecoratedWithMargins(view, x, itemTop, x + width, itemTop + height);
            x += width;
        }
    }

    private int itemWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int itemHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            offsetChildrenVertical(-consumed);
            scrollOffset = target;
        }
        return consumed;
    }
}
