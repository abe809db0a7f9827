/*
 * Stand-in for TakePhoto's TResult (org.devio.takephoto:takephoto_library is not served): the
 * pictures of one take.
 */
package org.devio.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private final List<TImage> images;

    public TResult(List<TImage> images) {
        this.images = images == null ? new ArrayList<TImage>() : images;
    }

    /** The first picture, or null when there is none. */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }

    public List<TImage> getImages() {
        return images;
    }
}
