package com.yk.daguan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line marquee for notices: each message of the list enters at the right edge, runs left
 * until it has left the view, and is followed by the next one, endlessly. The text size and
 * colour are the TextView's own. Without messages it shows its normal text.
 */
public class HorizontalScrollTextView extends TextView {

    /**
     * Pixels moved per frame, in dp.
     */
    private static final float SPEED_DP = 1.5f;
    /**
     * Milliseconds between frames, about 60 per second. At density 2 the speed is 3 px per frame,
     * about 187 px per second.
     */
    private static final long FRAME_DELAY = 16;

    private final List<String> mqList = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Left edge of the current message relative to the content area; NaN until first drawn.
     */
    private float offsetX = Float.NaN;
    private final float speed;
    private boolean scrolling = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop. Only startScroll queues it again.
            if (!scrolling || mqList.isEmpty()) {
                return;
            }
            advance();
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public HorizontalScrollTextView(Context context) {
        this(context, null);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public HorizontalScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        speed = SPEED_DP * context.getResources().getDisplayMetrics().density;
        setSingleLine(true);
    }

    /**
     * The messages to run through. The same messages as before keep their position; different
     * ones start over with the first message at the right edge.
     */
    public void setMqList(List<String> list) {
        List<String> messages = new ArrayList<>();
        if (list != null) {
            for (String message : list) {
                if (!TextUtils.isEmpty(message)) {
                    messages.add(message);
                }
            }
        }
        // List.equals compares elements in order, so a reordered list counts as new and starts
        // over.
        if (messages.equals(mqList)) {
            return;
        }
        mqList.clear();
        mqList.addAll(messages);
        currentIndex = 0;
        offsetX = Float.NaN;
        invalidate();
        if (scrolling) {
            startScroll();
        }
    }

    /**
     * Starts (or keeps) the messages running; nothing runs while the list is empty.
     */
    public void startScroll() {
        scrolling = true;
        // Clearing first keeps a single ticker queued. Repeated calls would otherwise stack
        // tickers and multiply the speed.
        removeCallbacks(ticker);
        if (!mqList.isEmpty()) {
            postDelayed(ticker, FRAME_DELAY);
        }
    }

    /**
     * Stops the messages where they are.
     */
    public void stopScroll() {
        scrolling = false;
        removeCallbacks(ticker);
    }

    private int contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private void advance() {
        // The ticker can run before the first draw, so the start position is set here too.
        if (Float.isNaN(offsetX)) {
            offsetX = contentWidth();
        }
        offsetX -= speed;
        float textWidth = getPaint().measureText(mqList.get(currentIndex % mqList.size()));
        // The next message enters only after the whole current one has passed the left edge.
        if (offsetX + textWidth < 0) {
            currentIndex = (currentIndex + 1) % mqList.size();
            offsetX = contentWidth();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mqList.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        if (Float.isNaN(offsetX)) {
            offsetX = contentWidth();
        }
        String message = mqList.get(currentIndex % mqList.size());
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        Paint.FontMetrics fm = paint.getFontMetrics();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the font's ascent-to-descent box in the content area. With ascent -20, descent
        // 5, a height of 40 and no padding, the baseline is 7.5 + 20 = 27.5.
        float baseline = getPaddingTop() + (contentHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        canvas.save();
        // Clipping keeps the text off the padding while it enters and leaves.
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        canvas.drawText(message, getPaddingLeft() + offsetX, baseline, paint);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The scrolling flag is kept, so onAttachedToWindow restarts the ticker after the view is
        // reattached.
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
