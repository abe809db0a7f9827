/*
 * Stand-in for TakePhoto's TImage (org.devio.takephoto:takephoto_library is not served): one
 * picture handed back by the camera or the gallery.
 */
package org.devio.takephoto.model;

public class TImage {

    /**
     * Only the compress path is kept, unlike the library's TImage.
     */
    private final String compressPath;

    /** A picture whose (compressed) file is at path. */
    public TImage(String path) {
        this.compressPath = path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
