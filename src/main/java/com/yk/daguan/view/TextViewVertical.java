/*
 * Draws a string one character below another, each centred on the view's horizontal middle, and
 * sizes itself from the widest character and the character count times the font's line height. One
 * Paint carries the size and colour, taken from android:textSize and android:textColor or from the
 * setters; changes that alter the measured size call requestLayout, colour changes only redraw. An
 * empty text draws nothing.
 */
package com.yk.daguan.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Text written top to bottom, one character per line, centred horizontally, e.g. a stage name
 * along a progress column. Reads android:text, android:textSize and android:textColor.
 */
public class TextViewVertical extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Never null: setText maps null to "", and onMeasure and onDraw rely on that.
     */
    private String text = "";

    public TextViewVertical(Context context) {
        this(context, null);
    }

    public TextViewVertical(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewVertical(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        // 14sp is the size when the layout gives none.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics()));
        if (attrs != null) {
            // One attribute per lookup, so the attribute arrays need no sorting.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            textPaint.setTextSize(a.getDimension(0, textPaint.getTextSize()));
            a.recycle();
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            // Only the default colour of a ColorStateList is used, so state-dependent colours are
            // not applied.
            ColorStateList colors = a.getColorStateList(0);
            if (colors != null) {
                textPaint.setColor(colors.getDefaultColor());
            }
            a.recycle();
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence initial = a.getText(0);
            if (initial != null) {
                text = initial.toString();
            }
            a.recycle();
        }
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        // The text sets the measured width and height, so layout is redone as well as the drawing.
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        // Colour leaves the size alone, so a redraw is enough.
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(float sizePx) {
        textPaint.setTextSize(sizePx);
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Height of one character's line box, the step between characters; ascent is negative, so
        // this adds the two extents.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxCharWidth = 0;
        for (int i = 0; i < text.length(); i++) {
            // Each character is measured alone, and the widest one decides the width.
            maxCharWidth = Math.max(maxCharWidth, textPaint.measureText(text, i, i + 1));
        }
        int desiredWidth = (int) Math.ceil(maxCharWidth) + getPaddingLeft() + getPaddingRight();
        // E.g. three characters with a line height of 20px give 60px plus the vertical padding.
        int desiredHeight = (int) Math.ceil(lineHeight() * text.length()) + getPaddingTop() + getPaddingBottom();
        desiredWidth = Math.max(desiredWidth, getSuggestedMinimumWidth());
        desiredHeight = Math.max(desiredHeight, getSuggestedMinimumHeight());
        // resolveSize returns the desired size unless the parent's spec is exact or allows less.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) {
            return;
        }
        float lineHeight = lineHeight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The column is centred when it fits; when it is taller than the content area it starts at
        // the top padding instead of above it.
        float top = getPaddingTop() + Math.max(0, (contentHeight - lineHeight * text.length()) / 2f);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float ascent = textPaint.getFontMetrics().ascent;
        for (int i = 0; i < text.length(); i++) {
            // Baseline of character i is the top of its line minus the negative ascent; e.g. top
            // 10, line height 20 and ascent -15 give baselines 25, 45 and 65.
            canvas.drawText(text, i, i + 1, centerX, top + i * lineHeight - ascent, textPaint);
        }
    }
}
