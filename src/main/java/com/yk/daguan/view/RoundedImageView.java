/*
 * Clips the ImageView's own drawing to a rounded rectangle or an oval, then strokes a border along
 * the same outline. The shape settings are read by hand from app-namespace attributes in the
 * constructor, or come from the setters, each of which invalidates so the next onDraw rebuilds the
 * outline. One Path, RectF and Paint are reused across frames, and when no shape or border is set
 * the plain ImageView drawing runs unchanged.
 */
package com.yk.daguan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ImageView that shows its picture with rounded corners, or as an oval/circle, optionally with a
 * border. Set in the layout with app:riv_corner_radius (dimension), app:riv_oval (boolean),
 * app:riv_border_width (dimension) and app:riv_border_color (colour), or in code. Without any
 * of them it draws like a plain ImageView.
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Attributes are looked up under this namespace directly on the AttributeSet, without a
     * styleable array.
     */
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    /**
     * A number with an optional unit; the whole trimmed text must match, so "8dp" and "8 dip" pass
     * while "8dp;" falls back to the default.
     */
    private static final Pattern DIMENSION = Pattern.compile("(-?[0-9.]+)\\s*(dip|dp|sp|px|pt|in|mm)?");

    private float cornerRadius;
    private boolean oval;
    private float borderWidth;
    /**
     * Opaque black, used when no border colour is given.
     */
    private int borderColor = 0xFF000000;

    /**
     * Reset and refilled on each draw rather than created per frame.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A view built in code without attrs keeps the field defaults until a setter is called.
        if (attrs != null) {
            cornerRadius = readDimension(attrs, "riv_corner_radius", 0);
            oval = attrs.getAttributeBooleanValue(APP_NS, "riv_oval", false);
            borderWidth = readDimension(attrs, "riv_border_width", 0);
            borderColor = readColor(attrs, "riv_border_color", borderColor);
        }
    }

    public void setCornerRadius(float radiusPx) {
        this.cornerRadius = radiusPx;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public void setOval(boolean oval) {
        this.oval = oval;
        invalidate();
    }

    public boolean isOval() {
        return oval;
    }

    public void setBorderWidth(float widthPx) {
        this.borderWidth = widthPx;
        invalidate();
    }

    public void setBorderColor(int color) {
        this.borderColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All three off means there is nothing to clip or stroke, so the parent draws as usual.
        if (!oval && cornerRadius <= 0 && borderWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        // A stroke is centred on its path, so insetting the outline by half the border width keeps
        // the whole stroke inside the view; e.g. a 4px border on a 100x100 view gives a rect from
        // 2 to 98.
        float inset = borderWidth / 2f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clipPath.reset();
        if (oval) {
            clipPath.addOval(rect, Path.Direction.CW);
        } else {
            // With cornerRadius 0 and a border set, this is a square-cornered rectangle that still
            // gets its border.
            clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // The clip is undone before the border is drawn, so the outer half of the stroke is not
        // cut away.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    /**
     * A dimension attribute given as a reference (@dimen/...) or as text such as "8dp" / "8.0dip".
     */
    private float readDimension(AttributeSet attrs, String name, float defaultValue) {
        // A reference such as @dimen/... wins over literal text; getDimension already returns
        // pixels.
        int resId = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (resId != 0) {
            return getResources().getDimension(resId);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return defaultValue;
        }
        Matcher matcher = DIMENSION.matcher(value.trim());
        if (!matcher.matches()) {
            return defaultValue;
        }
        float number = Float.parseFloat(matcher.group(1));
        String unit = matcher.group(2);
        // Text without a unit is taken as pixels, e.g. "12" gives 12px.
        int complexUnit = TypedValue.COMPLEX_UNIT_PX;
        if ("dip".equals(unit) || "dp".equals(unit)) {
            complexUnit = TypedValue.COMPLEX_UNIT_DIP;
        } else if ("sp".equals(unit)) {
            complexUnit = TypedValue.COMPLEX_UNIT_SP;
        } else if ("pt".equals(unit)) {
            complexUnit = TypedValue.COMPLEX_UNIT_PT;
        } else if ("in".equals(unit)) {
            complexUnit = TypedValue.COMPLEX_UNIT_IN;
        } else if ("mm".equals(unit)) {
            complexUnit = TypedValue.COMPLEX_UNIT_MM;
        }
        // E.g. "8dp" on a screen of density 2 gives 16px.
        return TypedValue.applyDimension(complexUnit, number, getResources().getDisplayMetrics());
    }

    /**
     * A colour attribute given as a reference (@color/...) or as "#RRGGBB" / "#AARRGGBB".
     */
    private int readColor(AttributeSet attrs, String name, int defaultValue) {
        // A @color reference wins over literal text.
        int resId = attrs.getAttributeResourceValue(APP_NS, name, 0);
        if (resId != 0) {
            return getResources().getColor(resId);
        }
        String value = attrs.getAttributeValue(APP_NS, name);
        if (value == null) {
            return defaultValue;
        }
        // Text that parseColor rejects keeps the default colour instead of failing inflation.
        try {
            return android.graphics.Color.parseColor(value.trim());
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }
}
