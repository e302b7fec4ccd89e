/*
 * Records a coloring session as numbered PNG frames in a directory named per level, and reads them
 * back in order. The frame count is taken from the directory when the object is built and then
 * incremented on each save. New frames therefore continue the sequence 1.png, 2.png and so on
 * after the files already there. Each frame is scaled down by resizeImageRatio before it is
 * written.
 */
package com.sydatra.android.rygzdcg.coloringlib.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.sydatra.android.rygzdcg.coloringlib.ImageSaver;

import java.util.ArrayList;

public class HistoryVideo {
    private Context context;
    private int level;

    @SuppressWarnings("FieldCanBeLocal")
    private float resizeImageRatio = 2;

    private static final String HISTORY_FOLDER = "bitmaps_video_level_";
    private int imagesCount;
    public HistoryVideo(Context context, int forLevelX) {
        this.context = context;
        this.level = forLevelX;
        // Starting from the current file count keeps new saves from reusing the names of frames
        // saved earlier.
        imagesCount = getImagesCount();

    }

    public void setResizeImageRatio(float resizeImageRatio) {
        this.resizeImageRatio = resizeImageRatio;
    }

    private void removeDirectoryFromHistoryVideo() {
        new ImageSaver(context).setDirectoryName(HISTORY_FOLDER+Integer.toString(level)).removeDirectory();
    }

    public ArrayList<Bitmap> getArrayOfVideoHistoryBitmap() {

        ArrayList<Bitmap> output = new ArrayList<>();
        // Loads 1.png through imagesCount.png in order, adding one entry per counted frame with
        // whatever load returns for that name.
        for (int i = 1; i <= imagesCount; i++) {
            Bitmap bitmap = new ImageSaver(context).
                    setDirectoryName(HISTORY_FOLDER+Integer.toString(level)).
                    setFileName(i +".png").
                    load();
            output.add(bitmap);
        }

        return output;
    }

    public int getImagesCount() {


        Log.i("videohistory", "getImagesCount = " +new ImageSaver(context).
                setDirectoryName(HISTORY_FOLDER+Integer.toString(level)).filesListCount());

        return  new ImageSaver(context).
                setDirectoryName(HISTORY_FOLDER+Integer.toString(level)).filesListCount();
    }

    public void saveImageToVideoHistory(Bitmap currentOverlayBitmap) {
        // Incrementing before saving makes the first frame in an empty directory 1.png.
        imagesCount++;
        // With the default ratio of 2, a 1000x800 bitmap is saved at 500x400. Filter false means
        // the scaling uses no bilinear filtering.
        new ImageSaver(context).
                setDirectoryName(HISTORY_FOLDER+Integer.toString(level)).
                setFileName(imagesCount +".png").
                save(
                Bitmap.createScaledBitmap(currentOverlayBitmap, Math.round(currentOverlayBitmap.getWidth()/resizeImageRatio), Math.round(currentOverlayBitmap.getHeight()/resizeImageRatio), false)
        );
        Log.i("videohistory", "save pic = " +HISTORY_FOLDER+Integer.toString(level)+", "+ imagesCount +".png");
    }

}
