package com.yk.daguan.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yk.daguan.DaguanApplication;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader for network pictures. The app has no Fresco, so the picture is loaded
 * through Glide with the app's default request options (placeholder and error images).
 */
public class FrescoImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The placeholder and error images come from DaguanApplication.requestOptions. The request
        // follows the lifecycle of the banner's context.
        Glide.with(context)
                .setDefaultRequestOptions(DaguanApplication.requestOptions)
                .load(path)
                .into(imageView);
    }
}
