package com.yk.daguan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Small filled triangle bitmaps used as the pointers of popups and bubbles, drawn in code in the
 * given size (pixels) and colour.
 */
public class ArrowIconUtils {

    /**
     * Triangle pointing up: base along the bottom edge, tip at the top centre.
     */
    public static Bitmap getTopArrowBitmap(Context context, int width, int height, int color) {
        // Sizes are clamped the same way as the bitmap, so the triangle's corners lie on its
        // edges.
        float w = size(width);
        float h = size(height);
        // e.g. 20×10: corners (0,10), (20,10) and tip (10,0).
        return draw(width, height, color, 0, h, w, h, w / 2f, 0);
    }

    /**
     * Triangle pointing down: base along the top edge, tip at the bottom centre.
     */
    public static Bitmap getBottomArrowBitmap(Context context, int width, int height, int color) {
        float w = size(width);
        float h = size(height);
        // e.g. 20×10: corners (0,0), (20,0) and tip (10,10).
        return draw(width, height, color, 0, 0, w, 0, w / 2f, h);
    }

    /**
     * Triangle pointing left: base along the right edge, tip at the left middle.
     */
    public static Bitmap getLeftArrowBitmap(Context context, int width, int height, int color) {
        float w = size(width);
        float h = size(height);
        return draw(width, height, color, w, 0, w, h, 0, h / 2f);
    }

    /**
     * Triangle pointing right: base along the left edge, tip at the right middle.
     */
    public static Bitmap getRightArrowBitmap(Context context, int width, int height, int color) {
        float w = size(width);
        float h = size(height);
        return draw(width, height, color, 0, 0, 0, h, w, h / 2f);
    }

    /**
     * The down arrow turned by 45° into the lower right corner, as the corner mark of a drop-down
     * field: a right triangle filling the half below the diagonal from top right to bottom left.
     */
    public static Bitmap getRotateBottomArrowBitmap(Context context, int width, int height, int color) {
        float w = size(width);
        float h = size(height);
        // e.g. 10×10: corners (10,0), (10,10), (0,10); the right and bottom edges are the legs.
        return draw(width, height, color, w, 0, w, h, 0, h);
    }

    /**
     * Bitmap.createBitmap rejects a width or height of 0 or less, so such sizes become 1 pixel.
     */
    private static int size(int value) {
        return value > 0 ? value : 1;
    }

    private static Bitmap draw(int width, int height, int color,
                               float x1, float y1, float x2, float y2, float x3, float y3) {
        // ARGB_8888 starts transparent, so only the triangle is coloured.
        Bitmap bitmap = Bitmap.createBitmap(size(width), size(height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Anti-aliasing smooths the slanted edges.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
