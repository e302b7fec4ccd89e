/*
 * Chained setters pick a folder and a file name that every later call reads. Save, load, count and
 * delete all find the folder through Context.getDir.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and loads PNG files in a folder of the app's private storage.
 */
public class ImageSaver {
    private final Context context;
    private String directoryName = "images";
    private String fileName = "image.png";

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    private File getDirectory() {
        // getDir creates the folder when it is missing, so even load and filesListCount create it.
        return context.getDir(directoryName, Context.MODE_PRIVATE);
    }

    public void save(Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(new File(getDirectory(), fileName))) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    public Bitmap load() {
        File file = new File(getDirectory(), fileName);
        // A missing file gives null without any decode attempt.
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public int filesListCount() {
        String[] files = getDirectory().list();
        // Counts every entry in the folder, whatever its name.
        return files == null ? 0 : files.length;
    }

    public void removeDirectory() {
        File directory = getDirectory();
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only files directly in the folder are removed; a subfolder would stay behind and
                // make the folder's delete fail.
                file.delete();
            }
        }
        directory.delete();
    }
}
