package com.yk.daguan.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;

/**
 * Loads pictures into image views through Glide.
 */
public class ImageUtil {

    private static final ImageUtil singleton = new ImageUtil();

    private ImageUtil() {
    }

    public static ImageUtil getSingleton() {
        return singleton;
    }

    /**
     * Loads the url with the app's default request options; an empty url clears the view to
     * the placeholder of those options.
     */
    public void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        // Tied to the view's host lifecycle, so the load stops when that host is destroyed.
        Glide.with(imageView)
                .setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(url == null || url.isEmpty() ? null : url)
                .into(imageView);
    }
}
