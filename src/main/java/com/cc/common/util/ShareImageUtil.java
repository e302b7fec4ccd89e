/*
 * Turns an image file into a content URI and offers it, together with a text message, through the
 * system share chooser.
 */
package com.cc.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares an image file through the app's FileProvider ("<package>.fileprovider").
 */
public class ShareImageUtil {
    private final Context context;

    private ShareImageUtil(Context context) {
        this.context = context;
    }

    public static ShareImageUtil getInstance(Context context) {
        // Each call makes a new instance; nothing is kept between calls.
        return new ShareImageUtil(context);
    }

    public void shareImg(String title, String message, String path) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to share.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, message);
        // Lets the receiving app read the content URI without any storage permission of its own.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(share, title);
        // Starting an activity from a context that is not an activity needs NEW_TASK, or the
        // platform refuses the start.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
