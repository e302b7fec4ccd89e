/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.image;

import java.io.File;

public class ImageResult {
    private final File file;

    public ImageResult(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
