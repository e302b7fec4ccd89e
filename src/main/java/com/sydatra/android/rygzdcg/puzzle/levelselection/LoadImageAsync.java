/*
 * An AsyncTask that keeps an image address and a target ImageView; its background step returns at
 * once, and afterwards the UI thread puts the bitmap field into the view.
 */
package com.sydatra.android.rygzdcg.puzzle.levelselection;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

public class LoadImageAsync extends AsyncTask<Void, Void, Void> {
    private ImageView imageView;
    private String imageURL;
    private Bitmap bitmap;

    LoadImageAsync(String iURL, ImageView imgV) {
        this.imageURL = iURL;
        this.imageView = imgV;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Runs on the UI thread, where changing the view is allowed.
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public Void doInBackground(Void... params) {
        return null;
    }
}
