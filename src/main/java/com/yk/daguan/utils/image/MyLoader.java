package com.yk.daguan.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner image loader; path is whatever the banner's list holds (resource ids, urls or files),
 * loaded through Glide.
 */
public class MyLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // No default options, so there is no placeholder. Glide picks its loader from the runtime
        // type of path.
        Glide.with(context).load(path).into(imageView);
    }
}
