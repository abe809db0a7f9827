package com.yk.daguan.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical RecyclerView whose rows slide left to uncover a menu (e.g. a delete button) laid
 * out to the right of the row's content: the row layout is a horizontal container whose first
 * child fills the list's width and whose following children are the menu buttons. A row opens
 * when dragged past half the menu width or flung left, and closes again when dragged back,
 * flung right, or when another row is touched. Only one row is open at a time.
 */
public class SlideRecyclerView extends RecyclerView {

    /**
     * Measured in pixels per second and not scaled by density.
     */
    private static final int SNAP_VELOCITY = 600;
    /**
     * Length of the open or close animation, in milliseconds.
     */
    private static final int SCROLL_DURATION = 250;

    /**
     * Menu width for every row, used when no per-row width is known.
     */
    private int menuViewWidth;
    /**
     * Menu width per adapter position; wins over menuViewWidth where it has an entry.
     */
    private List<Integer> menuViewWidthList;
    /**
     * Adapter position whose row never slides (e.g. an "add" row at the end), -1 for none.
     */
    private int disableScrollPosition = -1;

    private final int touchSlop;
    private final int maxVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;

    /**
     * Row the current gesture started on and the width of its menu.
     */
    private View touchedView;
    private int touchedMenuWidth;
    /**
     * Row that is open (or opening), null when all are closed.
     */
    private View openView;
    /**
     * Row the scroller is moving.
     */
    private View scrollingView;

    private float downX;
    private float downY;
    private float lastX;
    private boolean isSliding;
    /**
     * The gesture only closed an open row and is swallowed up to its end.
     */
    private boolean isClosingGesture;

    public SlideRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        scroller = new Scroller(context);
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // A row that comes back with a leftover offset and is not the open row is shown
                // closed.
                if (view != openView && view.getScrollX() != 0) {
                    view.scrollTo(0, 0);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A recycled row must come back closed.
                if (view == scrollingView) {
                    scroller.forceFinished(true);
                    scrollingView = null;
                }
                if (view == openView) {
                    openView = null;
                }
                if (view == touchedView) {
                    touchedView = null;
                    isSliding = false;
                }
                // Every detached row is reset, so a recycled row always comes back closed.
                view.scrollTo(0, 0);
            }
        });
    }

    /**
     * Width in pixels of the menu of every row.
     */
    public void setMenuViewWidth(int menuViewWidth) {
        this.menuViewWidth = menuViewWidth;
    }

    /**
     * Width in pixels of the menu of each row by adapter position (a copy is kept); rows past
     * the list's end use the width from setMenuViewWidth.
     */
    public void setMenuViewWidthList(ArrayList<Integer> menuViewWidthList) {
        // A copy is kept, so later changes to the caller's list have no effect.
        this.menuViewWidthList = menuViewWidthList == null ? null : new ArrayList<>(menuViewWidthList);
    }

    /**
     * The row at this adapter position does not slide; -1 lets every row slide.
     */
    public void setDisableScrollPosition(int disableScrollPosition) {
        this.disableScrollPosition = disableScrollPosition;
    }

    /**
     * Closes every open row at once, e.g. before its item is removed or the data replaced.
     */
    public void closeMenu() {
        // The scroller is stopped first, so computeScroll cannot move a row again after it is
        // reset.
        scroller.forceFinished(true);
        scrollingView = null;
        openView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getScrollX() != 0) {
                child.scrollTo(0, 0);
            }
        }
    }

    private int getMenuWidth(View row, int position) {
        // The per-position list wins; a null entry, or a position past its end, falls back to
        // menuViewWidth.
        if (menuViewWidthList != null && position >= 0 && position < menuViewWidthList.size()) {
            Integer width = menuViewWidthList.get(position);
            if (width != null) {
                return width;
            }
        }
        if (menuViewWidth > 0) {
            return menuViewWidth;
        }
        // Not set: the width of everything after the row's first child.
        int width = 0;
        if (row instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) row;
            for (int i = 1; i < group.getChildCount(); i++) {
                View menu = group.getChildAt(i);
                // Only visible children count. Before layout the widths are 0, so the row does not
                // slide.
                if (menu.getVisibility() != GONE) {
                    width += menu.getWidth();
                }
            }
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                isSliding = false;
                isClosingGesture = false;
                downX = x;
                downY = y;
                lastX = x;
                // Cleared on every down, so a fling speed never carries over from an earlier
                // gesture.
                obtainVelocityTracker().clear();
                velocityTracker.addMovement(e);
                View child = findChildViewUnder(x, y);
                // Touching the open row itself goes on as a normal gesture, so it can be dragged
                // closed.
                if (openView != null && child != openView) {
                    // Touching anywhere but the open row only closes it.
                    smoothScrollRow(openView, 0);
                    openView = null;
                    isClosingGesture = true;
                    touchedView = null;
                    // super still sees the down, so RecyclerView's own touch state starts from
                    // this gesture even though it is swallowed.
                    super.onInterceptTouchEvent(e);
                    return true;
                }
                // Stops a row that is still animating where it is, so the drag continues from that
                // offset.
                if (child == scrollingView && !scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                touchedView = child;
                touchedMenuWidth = 0;
                if (child != null) {
                    int position = getChildAdapterPosition(child);
                    // A disabled row, or one without a position, keeps a menu width of 0 and never
                    // slides.
                    if (position != NO_POSITION && position != disableScrollPosition) {
                        touchedMenuWidth = getMenuWidth(child, position);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                obtainVelocityTracker().addMovement(e);
                float dx = x - downX;
                float dy = y - downY;
                // Only a horizontal-leaning move past the touch slop slides the row; other moves
                // are left to the list's vertical scrolling.
                if (touchedView != null && touchedMenuWidth > 0
                        && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    isSliding = true;
                    // lastX restarts here, so the slop distance is not applied to the row as a
                    // jump.
                    lastX = x;
                    if (getParent() != null) {
                        // Stops outer containers from taking the gesture over while a row slides.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // Swallowed up to the end of the gesture, so the closing touch makes no click and no list
        // scroll.
        if (isClosingGesture) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                isClosingGesture = false;
            }
            return true;
        }
        if (isSliding && touchedView != null) {
            obtainVelocityTracker().addMovement(e);
            float x = e.getX();
            switch (action) {
                case MotionEvent.ACTION_MOVE: {
                    // Moving the finger left lowers x and raises scrollX, which reveals the menu
                    // on the right. The offset is clamped to 0..menu width.
                    int scrollX = touchedView.getScrollX() + (int) (lastX - x);
                    scrollX = Math.max(0, Math.min(touchedMenuWidth, scrollX));
                    touchedView.scrollTo(scrollX, 0);
                    lastX = x;
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Pixels per second, capped at the system's maximum fling speed.
                    velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                    float velocityX = velocityTracker.getXVelocity();
                    int scrollX = touchedView.getScrollX();
                    boolean open;
                    // A negative speed is a fling to the left. Without a fling, a 200 px menu
                    // released at 120 opens and one released at 80 closes.
                    if (velocityX < -SNAP_VELOCITY) {
                        open = true;
                    } else if (velocityX > SNAP_VELOCITY) {
                        open = false;
                    } else {
                        open = scrollX >= touchedMenuWidth / 2;
                    }
                    smoothScrollRow(touchedView, open ? touchedMenuWidth : 0);
                    // openView is set before the animation ends, so a touch elsewhere during it
                    // still closes the row.
                    openView = open ? touchedView : null;
                    isSliding = false;
                    touchedView = null;
                    releaseVelocityTracker();
                    return true;
                }
                default:
                    return true;
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            releaseVelocityTracker();
        }
        // Not a slide, so RecyclerView handles the event; the tracker is released once the gesture
        // ends.
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Scrolling the list closes an open row.
        if (state == SCROLL_STATE_DRAGGING && openView != null) {
            smoothScrollRow(openView, 0);
            openView = null;
        }
    }

    private void smoothScrollRow(View row, int targetX) {
        // The other row jumps to its final offset, so it is never left half open when the scroller
        // is reused.
        if (!scroller.isFinished() && scrollingView != null && scrollingView != row) {
            // Finish the other row's move at once.
            scrollingView.scrollTo(scroller.getFinalX(), 0);
        }
        scroller.forceFinished(true);
        int startX = row.getScrollX();
        // When the row is already at the target there is nothing to animate, and no row is
        // tracked.
        if (startX == targetX) {
            scrollingView = null;
            return;
        }
        scrollingView = row;
        scroller.startScroll(startX, 0, targetX - startX, 0, SCROLL_DURATION);
        // computeScroll advances the row on the next frame.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns false once the scroll has ended, which stops the reposting.
        if (scrollingView != null && scroller.computeScrollOffset()) {
            scrollingView.scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private VelocityTracker obtainVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        return velocityTracker;
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases a tracker left over from a gesture cut off by detaching.
        releaseVelocityTracker();
        super.onDetachedFromWindow();
    }
}
