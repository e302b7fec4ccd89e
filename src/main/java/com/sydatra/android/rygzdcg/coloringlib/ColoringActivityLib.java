/*
 * Abstract activity base that loads a picture, wraps it in Coloring and turns taps on a
 * TouchImageView into flood, glitter or colour-dropper actions. setColoringView must run before
 * loadImage, and setLayoutTouchImage, if used, must run before it too, since loadImage reads
 * layoutSet and the layout sizes. Progress is saved as PNG files in a "bitmaps" directory on each
 * pause and loaded back by loadImage. clean rebuilds Coloring from the outline image. share writes
 * the composed picture to the cache and sends it through a FileProvider URI.
 */
package com.sydatra.android.rygzdcg.coloringlib;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringlib.history.HistoryVideo;
import com.sydatra.android.rygzdcg.coloringlib.utils.DefaultBitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ColoringActivityLib extends SelectionPalette implements TouchImageView.OnTouchImageViewListener {

    /**
     * Static, so the static playSound can reach it and all instances share it. It is null until
     * setSound, and until then playSound does nothing.
     */
    private static ArrayList<Sound.SoundType> soundList = null;
    protected Coloring coloring;
    protected TouchImageView coloringView;

    /**
     * Picture index used in the resource names ("pic_", "star_") and in the save file names.
     */
    protected int picI;
    /**
     * 0 loads the outline from the drawable resource "pic_" + picI. Any other value passes
     * sCategoryNumber + picI to the decoder instead.
     */
    protected int nCategoryNumber = 0;
    protected String sCategoryNumber;

    private int layoutWidth;
    private int layoutHeight;
    private int windowWidth;
    private int windowHeight;

    /**
     * When true, the decoder gets layoutWidth and layoutHeight, and the view is sized to them
     * exactly instead of to the image's aspect ratio.
     */
    private boolean layoutSet = false;

    protected boolean loadFromAssets = false;
    protected HistoryVideo historyVideo;
    protected ImageView prevButton;
    protected ImageView nextButton;

    /**
     * Time and x position of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private long lastTime;
    private float lastX;
    private static float MAX_ZOOM = 25f;

    abstract protected void UpdateView();

    protected boolean isVideoHistoryRecord() {
        return true;
    }

    protected float getOnSaveResizeRatioVideoHistory() {
        return 2;
    }

    protected float getOnSaveResizeRatio() {
        return 2;
    }

    protected int getBlackColorBound(){
        // Passed to FloodFill as its bound; subclasses may override it.
        return Color.parseColor("#111111");
    }

    /**
     * getIdentifier returns 0 when the dimension is missing, which leaves the full display height.
     * For example, a 1080×1920 display with a 63 px status bar gives windowHeight 1857.
     */
    private void initWidthAndHeight(Context context) {
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        windowWidth = size.x;
        windowHeight = size.y - statusBarHeight;
    }

    private Bitmap loadDefaultBitmap() {
        return nCategoryNumber == 0 ? DefaultBitmapDecoder.createBitmap(getResources(), getResources().getIdentifier("pic_" + picI, "drawable", getPackageName()), layoutSet, layoutWidth, layoutHeight) : DefaultBitmapDecoder.createBitmap(sCategoryNumber + picI, getApplicationContext(), layoutSet, layoutWidth, layoutHeight);
    }

    public static void playSound(int index) {
        // index must be valid for soundList, or get throws.
        if (soundList != null) Sound.playSound(soundList.get(index));
    }

    @Override
    public Coloring getColoring() {
        return coloring;
    }

    protected void initVideoHistory(){
        if (isVideoHistoryRecord()) {
            historyVideo = new HistoryVideo(this, picI);
            historyVideo.setResizeImageRatio(getOnSaveResizeRatioVideoHistory());
            coloring.setHistoryVideoClass(historyVideo);
            // The starting picture is recorded only when the video history has no frames yet, so
            // reopening a picture does not record it twice.
            if (historyVideo != null && historyVideo.getImagesCount() == 0) {
                coloring.saveToVideoHistory(getBitMap());
            }
        }
    }

    protected Bitmap loadBitmap() {
        DefaultBitmapDecoder.logMemory();

        // Same naming as saveBitmap, so loads find what was saved. For example, category 3 and
        // picture 7 give "3_pic_7.png"; with no category string, or with loadFromAssets, it is
        // "pic_7.png".
        String path = ((sCategoryNumber != null)&&(!loadFromAssets)) ? nCategoryNumber + "_pic_" + picI : "pic_" + picI;
        Bitmap bm = new ImageSaver(ColoringActivityLib.this).setFileName(path + ".png").setDirectoryName("bitmaps").load();
        // A mutable ARGB_8888 copy is needed because Coloring draws flattened layers onto its
        // base.
        bm = (bm != null) ? bm.copy(Bitmap.Config.ARGB_8888, true) : bm;

        DefaultBitmapDecoder.logMemory();

        return bm;
    }

    protected void loadImage() {
        Bitmap coloringBitmap = loadBitmap();
        Bitmap boundariesBitmap = loadDefaultBitmap();

        if (coloringBitmap != null) {
            coloring = new Coloring(coloringBitmap, boundariesBitmap, getBlackColorBound());
        } else {
            // With no saved progress, a copy of the outline image serves as the base, so fills
            // flattened into the base never reach the boundaries.
            coloring = new Coloring(boundariesBitmap.copy(Bitmap.Config.ARGB_8888, true), boundariesBitmap, getBlackColorBound());
        }
        // Must follow the creation of coloring, since it hands the stars to it.
        SetStars();
        int width = boundariesBitmap.getWidth();
        int height = boundariesBitmap.getHeight();
        coloringView.setImageBitmap(getBitMap());
        coloringView.setMaxZoom(MAX_ZOOM);
        // Posted so the view has been measured before its size is read. For example, a 1000×1500
        // view (ratio 0.67) and an 800×1000 image (ratio 0.8) take the else branch, giving height
        // 1000*1000/800 = 1250.
        coloringView.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coloringView.getLayoutParams();
                if (layoutSet){
                    params.width = layoutWidth;
                    params.height = layoutHeight;
                }else {
                    if ((float) coloringView.getWidth() / coloringView.getHeight() > (float) width / height) {
                        params.width = coloringView.getHeight() * width / height;
                    } else {
                        params.height = coloringView.getWidth() * height / width;
                    }
                }
                coloringView.requestLayout();
            }
        });

        coloringView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastTime = event.getEventTime();
                        break;
                    case MotionEvent.ACTION_UP:
                        // treat a short tap without much horizontal movement as a fill
                        float movedX = Math.abs(lastX - event.getX());
                        long dt = event.getEventTime() - lastTime;
                        // A tap is an up event under 200 ms after the down event that moved less
                        // than 100 px horizontally.
                        if (dt < 200 && movedX < 100) {
                            TouchImageView iv = (TouchImageView) v;
                            RectF zoomRect = iv.getZoomedRect();
                            float zoomedWidth = iv.getWidth() * iv.getCurrentZoom();
                            float zoomedHeight = iv.getHeight() * iv.getCurrentZoom();
                            // Converts the touch to a fraction of the whole image. For example,
                            // zoom 2 and width 500 give zoomedWidth 1000; with left 0.25 and x 100
                            // the result is (250+100)/1000 = 0.35.
                            double relx = (zoomedWidth * zoomRect.left + event.getX()) / zoomedWidth;
                            double rely = (zoomedHeight * zoomRect.top + event.getY()) / zoomedHeight;
                            // The dropper takes priority over filling and switches itself off
                            // after one pick.
                            if (isColorDropperActive()) {
                                int color = coloring.getPointColor(relx, rely);
                                setColor(color);
                                setColorDropperInactive();
                                break;
                            }
                            if (isGlitterActive()) {
                                coloring.glitterFill(relx, rely);
                                coloring.updateView(iv);
                                break;
                            } else {
                                coloring.floodFill(relx, rely);
                                // With glitter buttons active, one tap pushes two history layers,
                                // a flood fill and a glitter fill, so one revert undoes only the
                                // glitter.
                                if (isGlitterButtonsActive()) {
                                    coloring.glitterFill(relx, rely);
                                }
                                coloring.updateView(iv);
                                // When RVorVP is false, the pager scrolls back to the saved
                                // position after each fill.
                                if (!RVorVP){
                                    getPager().setCurrentItem(getSavedPosition(),true);
                                }
                            }
                        }
                        break;
                    default:
                        // Every event is consumed, so the view's own listener does not receive it
                        // here.
                        return true;
                }
                return true;
            }
        });
    }

    @Override
    public void onMove() {
        UpdateView();
    }

    public void SetStars() {
        ArrayList<Bitmap> stars = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            stars.add(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("star_" + i, "drawable", getPackageName())));
        }
        coloring.setStars(stars);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause keeps progress if the activity is later destroyed.
        saveBitmap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base bitmap is released; coloring must not be used after this.
        coloring.recycleBitmap();
    }

    public void goBack(View view) {
        playSound(0);
        finish();
    }

    public void clean(View view) {
        playSound(0);
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setMessage(R.string.reset_message);
        b.setPositiveButton(R.string.reset_yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int color = coloring.getPaintColor();
                // The old Coloring and its history are replaced, keeping only the paint colour.
                // Stars are loaded again because the new instance has none.
                coloring = new Coloring(loadDefaultBitmap(), loadDefaultBitmap(), getBlackColorBound());
                coloringView.setImageBitmap(getBitMap());
                coloring.setPaintColor(color);
                SetStars();
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.reset_done_message), Toast.LENGTH_LONG).show();
            }
        });
        b.setNegativeButton(R.string.reset_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        b.create().show();
    }

    public void revert(View view) {
        playSound(0);
        coloring.revert(coloringView);
    }

    protected void setSound(ArrayList<Sound.SoundType> value) {
        soundList = value;
    }

    protected void setLayoutTouchImage(int layoutTop, int layoutBottom, int layoutLeft, int layoutRight){
        coloringView.setOnTouchImageViewListener(this);
        initWidthAndHeight(this.getApplicationContext());
        // For example, windowHeight 1857 with top 150 and bottom 200 gives layoutHeight 1507.
        layoutHeight = windowHeight  - (layoutTop + layoutBottom);
        layoutWidth  = windowWidth - (layoutLeft + layoutRight);
        layoutSet = true;
    }

    protected void saveBitmap() {
        Bitmap bm = getBitMap();

        ImageSaver is = new ImageSaver(ColoringActivityLib.this);
        String path = ((sCategoryNumber != null)&&(!loadFromAssets)) ? nCategoryNumber + "_pic_" + picI : "pic_" + picI;
        is.setDirectoryName("bitmaps");
        is.setFileName(path + ".png").save(bm);

        // Also saves a smaller copy with an "m" suffix. With ratio 2, a 1000×1250 picture becomes
        // 500×625.
        is.setFileName(path + "m.png").save(Bitmap.createScaledBitmap(bm, Math.round(bm.getWidth() / getOnSaveResizeRatio()), Math.round(bm.getHeight() / getOnSaveResizeRatio()), false));
    }

    public void setGlitterOptions(int delay, int minSize, int maxSize, int deltaSize) {
        // coloring exists only after loadImage, so this must be called after it.
        coloring.floodFill.setGlitOptions(delay, minSize, maxSize, deltaSize);
    }

    public void setColoringView(TouchImageView coloringView) {
        this.coloringView = coloringView;
    }

    protected Bitmap getBitMap() {
        return coloring.getUpdatedBitmap();
    }

    public void share(String msg) {
        Bitmap bm = getBitMap();
        shareBitmap(bm, "Coloring", msg);
    }

    private void shareBitmap(Bitmap bitmap, String fileName, String msg) {
        try {
            File file = new File(this.getCacheDir(), "images");
            file.mkdirs();
            String path = String.valueOf(file);
            // A fixed name, so each share overwrites the previous file.
            FileOutputStream stream = new FileOutputStream(path + "/" + fileName + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();

            File imagePath = new File(this.getCacheDir(), "images");
            File newFile = new File(imagePath, fileName + ".png");
            // The authority is the package name plus ".fileprovider", and the provider must cover
            // the cache "images" directory, or getUriForFile throws IllegalArgumentException.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // Lets the receiving app read the content URI without holding storage permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch (IOException e) {
            // A failed write or close shows a toast instead of the chooser.
            e.printStackTrace();
            Toast.makeText(this, R.string.share_failed, Toast.LENGTH_LONG).show();
        }
    }
}
