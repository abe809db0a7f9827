/*
 * Stand-in for the TakePhoto library (org.devio.takephoto:takephoto_library is not served). The
 * camera and the gallery are parts of the device that the app cannot have here, so whoever plays
 * the device (a test, or the developer) puts the picture files they would hand back with
 * putPictures; the app's take-photo code then hands them to its listener with deliverPictures.
 */
package org.devio.takephoto.app;

import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the library, where TakePhoto is an interface, pictures come only from putPictures here
 * and takeFail is never called.
 */
public class TakePhoto {

    public interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    private static final List<String> pendingPictures = new ArrayList<>();

    private TakePhoto() {
    }

    /**
     * Sets the picture files the camera or gallery hands back on the next take, replacing any
     * that were not handed back yet.
     */
    public static synchronized void putPictures(String... paths) {
        pendingPictures.clear();
        if (paths != null) {
            pendingPictures.addAll(Arrays.asList(paths));
        }
    }

    /**
     * One take: hands the pictures put with putPictures to listener and forgets them. With
     * multiple false only the first one is handed (a single shot or pick). Calls
     * listener.takeSuccess with a TResult whose images' compress paths are those files, or
     * listener.takeCancel when no picture was put.
     */
    public static void deliverPictures(TakeResultListener listener, boolean multiple) {
        List<String> paths;
        synchronized (TakePhoto.class) {
            paths = new ArrayList<>(pendingPictures);
            pendingPictures.clear();
        }
        if (listener == null) {
            return;
        }
        if (paths.isEmpty()) {
            listener.takeCancel();
            return;
        }
        List<TImage> images = new ArrayList<>();
        for (String path : multiple ? paths : paths.subList(0, 1)) {
            images.add(new TImage(path));
        }
        listener.takeSuccess(new TResult(images));
    }
}
