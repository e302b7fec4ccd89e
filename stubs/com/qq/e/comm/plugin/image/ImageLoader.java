/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.image;

import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;

/** Loads images from local files only: a file that is not a readable image fails. */
public class ImageLoader {
    public static final int NOT_FOUND = 1;
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageLoadListener listener) {
        File file = new File(url.startsWith("file://") ? url.substring(7) : url);
        if (file.isFile() && BitmapFactory.decodeFile(file.getPath()) != null) {
            listener.onComplete(url, null, new ImageResult(file));
        } else {
            listener.onFailed(url, NOT_FOUND, new FileNotFoundException(url));
        }
    }
}
