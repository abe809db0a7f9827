/*
 * Stand-in for youth5201314's banner ImageLoader (com.youth.banner:banner is not served): the app
 * subclasses it to load one banner image into the ImageView the banner made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** path is one element of the list given to Banner.setImages. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
