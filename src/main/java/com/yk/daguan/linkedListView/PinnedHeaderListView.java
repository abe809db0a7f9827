/*
 * On every scroll, updatePinnedHeader asks the adapter for the header of the section at the top,
 * reusing the last header view when its view type matches, measures it off-screen, works out how
 * far the next header pushes it up and hides the list's own copy that lies under it. dispatchDraw
 * then paints that detached header view over the rows at the stored offset. The list listens to
 * its own scrolling and forwards each callback to a caller's listener afterwards. onMeasure keeps
 * the width mode that the header measuring reuses.
 */
package com.yk.daguan.linkedListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView over a sectioned adapter whose current section header stays pinned at the top while
 * the section's rows scroll under it; the next header pushes it out. The list's own header rows
 * of the section at the top are hidden while pinned, so they are not seen twice.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * What the list needs from its adapter to know the sections (see SectionedBaseAdapter).
     */
    public interface PinnedSectionedHeaderAdapter {
        boolean isSectionHeader(int position);

        /**
         * Positions given here are adapter positions, with the list's own header views already
         * subtracted.
         */
        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);

        int getCount();
    }

    /**
     * The list registers itself with super, so this caller's listener only ever gets callbacks
     * passed on by onScroll and onScrollStateChanged.
     */
    private OnScrollListener mOnScrollListener;
    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    /**
     * View type of mCurrentHeader; the next section's header is handed the old view for reuse only
     * when the types match.
     */
    private int mCurrentHeaderViewType = 0;
    /**
     * Zero or negative shift used when drawing the pinned header, so it slides up as the next
     * section's header arrives.
     */
    private float mHeaderOffset;
    private boolean mShouldPin = true;
    private int mCurrentSection = 0;
    /**
     * Width mode of the last onMeasure, reused when measuring the pinned header.
     */
    private int mWidthMode;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls super directly, because the overridden setOnScrollListener only stores a caller's
        // listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * Turns pinning on (the default) or off.
     */
    public void setPinHeaders(boolean shouldPin) {
        mShouldPin = shouldPin;
        // With pinning off, drop the drawn copy and show again any header rows that were hidden
        // under it.
        if (!shouldPin) {
            mCurrentHeader = null;
            showAllHeaders();
        }
        invalidate();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old header view came from the previous adapter, so it is dropped; an adapter without
        // sections leaves mAdapter null, which turns pinning off in updatePinnedHeader and
        // dispatchDraw.
        mCurrentHeader = null;
        mCurrentSection = 0;
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        super.setAdapter(adapter);
    }

    /**
     * The caller's scroll listener; it gets every scroll callback after the list's own handling.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinnedHeader(firstVisibleItem, visibleItemCount);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void updatePinnedHeader(int firstVisibleItem, int visibleItemCount) {
        int headerViewsCount = getHeaderViewsCount();
        // Nothing is pinned while the list's own header views are still visible at the top, or
        // when there is no sectioned data.
        if (mAdapter == null || mAdapter.getCount() == 0 || !mShouldPin
                || firstVisibleItem < headerViewsCount) {
            mCurrentHeader = null;
            mHeaderOffset = 0;
            showAllHeaders();
            return;
        }
        // Turns the list position into an adapter position, e.g. with one list header view,
        // firstVisibleItem 5 gives adapter position 4.
        int first = firstVisibleItem - headerViewsCount;
        // The first visible row is a footer past the adapter's items, so no pinned copy is drawn.
        if (first >= mAdapter.getCount()) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        int viewType = mAdapter.getSectionHeaderViewType(section);
        View recycled = viewType == mCurrentHeaderViewType ? mCurrentHeader : null;
        // A new section or a fresh view forces a re-measure in ensurePinnedHeaderLayout.
        boolean changed = section != mCurrentSection || recycled == null;
        mCurrentHeader = mAdapter.getSectionHeaderView(section, recycled, this);
        mCurrentHeaderViewType = viewType;
        mCurrentSection = section;
        // Must run before the header's measured height is read below.
        ensurePinnedHeaderLayout(mCurrentHeader, changed);

        mHeaderOffset = 0;
        float pinnedHeight = mCurrentHeader.getMeasuredHeight();
        // Child i shows adapter position first + i.
        for (int i = 0; i < visibleItemCount; i++) {
            View child = getChildAt(i);
            if (child == null) {
                break;
            }
            int adapterPosition = first + i;
            if (adapterPosition >= mAdapter.getCount()) {
                break;
            }
            if (mAdapter.isSectionHeader(adapterPosition)) {
                float headerTop = child.getTop();
                child.setVisibility(VISIBLE);
                // E.g. with a pinned height of 40 and the next header's top at 25, the offset is
                // -15 and the pinned copy is drawn 15 pixels higher; a header at or above the top
                // is hidden because the pinned copy covers it.
                if (headerTop > 0 && headerTop <= pinnedHeight) {
                    // The next section's header pushes the pinned one up.
                    mHeaderOffset = headerTop - pinnedHeight;
                } else if (headerTop <= 0) {
                    // The pinned copy covers it.
                    child.setVisibility(INVISIBLE);
                }
            } else if (child.getVisibility() != VISIBLE) {
                // Recycled rows may still be INVISIBLE from when they showed a header.
                child.setVisibility(VISIBLE);
            }
        }
        // Redraws so dispatchDraw uses the new header and offset.
        invalidate();
    }

    private void showAllHeaders() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only INVISIBLE rows, the state this class sets, are shown again; GONE rows are left
            // as they are.
            if (child.getVisibility() == INVISIBLE) {
                child.setVisibility(VISIBLE);
            }
        }
    }

    private void ensurePinnedHeaderLayout(View header, boolean forceLayout) {
        // Skips measuring when the header is already laid out and neither the section nor the view
        // changed.
        if (!header.isLayoutRequested() && !forceLayout && header.getWidth() > 0) {
            return;
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // The header gets the list width minus padding; an UNSPECIFIED mode becomes EXACTLY so
        // that width is kept, and max guards against a negative width before the list is measured.
        int widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width),
                mWidthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.EXACTLY : mWidthMode);
        ViewGroup.LayoutParams params = header.getLayoutParams();
        int heightSpec;
        // A fixed height from the layout params is used exactly; otherwise the header takes the
        // height it wants.
        if (params != null && params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        header.measure(widthSpec, heightSpec);
        // Laid out at the origin; dispatchDraw places it by moving the canvas.
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first so the pinned copy lies on top of them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || !mShouldPin || mCurrentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + mHeaderOffset);
        // The clip keeps the drawing within the header's measured height and the padded width.
        canvas.clipRect(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded after super so the next header measure uses the list's current mode.
        mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
    }
}
