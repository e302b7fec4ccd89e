/*
 * Screen where the user decorates a previously saved coloring picture with stickers and then saves
 * or shares the result. onCreate reads the picture index from the intent, loads that picture as
 * the background, and fills a horizontal list with sticker assets whose taps add stickers to the
 * StickerView. After a write-permission check, the dialog renders the StickerView into the bitmap
 * held in bit. The save path writes that bitmap as a JPEG to a file from FileUtil, and the share
 * path writes it as a PNG to the cache before handing it to ShareImageUtil.
 */
package com.sydatra.android.rygzdcg.coloringglittermermaids;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cc.common.help.HelperManager;
import com.cc.common.util.ShareImageUtil;
import com.sydatra.android.rygzdcg.MermaidsBaseActivity;
import com.sydatra.android.rygzdcg.R;
import com.sydatra.android.rygzdcg.coloringglittermermaids.adapter.StickerRVAdapter;
import com.sydatra.android.rygzdcg.coloringglittermermaids.util.FileUtil;
import com.sydatra.android.rygzdcg.coloringlib.ImageSaver;
import com.sydatra.android.rygzdcg.coloringlib.Sound;
import com.sydatra.android.rygzdcg.coloringlib.TouchImageView;
import com.xiaopo.flying.sticker.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StickerScreenActivity extends MermaidsBaseActivity {

    private static final String STICKERS_FOLDER = "stickers/";
    /**
     * addStickers builds one path per number from 1 to 94, giving stickers/1 through stickers/94,
     * with no extension added here.
     */
    private static final int STICKERS_COUNT = 94;
    private StickerView stickerView;

    private ArrayList<String> addStickers() {
        ArrayList<String> stickers = new ArrayList<>();
        for (int i = 1; i <= STICKERS_COUNT; i++) {
            stickers.add(STICKERS_FOLDER + i);
        }
        return stickers;
    }

    private void initRV() {
        RecyclerView horizontalList = findViewById(R.id.rvHorizontalList);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        horizontalList.addItemDecoration(itemDecoration);
        ArrayList<String> stickers = addStickers();
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(StickerScreenActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalList.setLayoutManager(horizontalLayoutManager);
        // The adapter gets the StickerView so that a tap on a list item adds that sticker to the
        // canvas. stickerView must already be assigned, which onCreate does before calling initRV.
        StickerRVAdapter sticker = new StickerRVAdapter(stickers, stickerView);
        horizontalList.setAdapter(sticker);
    }

    /**
     * Picture index from the intent extra "picI". It stays 0 when the intent has no extras, and
     * Bundle.getInt also gives 0 when the key is absent.
     */
    private int picI;

    private void initStickers() {
        stickerView.configDefaultIcons();
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
    }

    /**
     * Loads the colored picture saved as bitmaps/1_pic_<picI>.png, so picI 3 reads 1_pic_3.png,
     * and returns null when ImageSaver yields nothing.
     */
    private Bitmap loadBitmap() {
        Bitmap b = new ImageSaver(this)
                .setFileName("1_pic_" + picI + ".png")
                .setDirectoryName("bitmaps").load();

        if (b != null) {
            // copy produces a mutable ARGB_8888 bitmap, since a decoded bitmap may be immutable.
            b = b.copy(Bitmap.Config.ARGB_8888, true);
        }
        return b;
    }

    private void initSubscribe() {
        subscribeRelease();
    }

    private void subscribeRelease() {
    }

    private void initAds() {
    }

    public void onSubscribeButtonClick(View view) {

        Sound.playSound(Sound.SoundType.CLICK);

    }

    /**
     * Writes bmp as a JPEG at quality 100 and asks the media scanner to index the file so it
     * appears in the gallery. It returns with a toast when the write-permission flag is not set;
     * that flag is set in initRequestPermission or onRequestPermissionsResult.
     */
    private void saveImage(Bitmap bmp) {
        if (!FileUtil.isPermissionWriteGranted()) {
            Toast.makeText(this, R.string.permission_message, Toast.LENGTH_SHORT).show();
            return;
        }

        //获取图片名称
        File file = FileUtil.getNewFile(getApplicationContext(), getString(R.string.saveFolderName));
        if (file != null) {
            if (bmp == null) {
                // Reached only when a file was obtained; with a null file the "file is null" toast
                // is shown instead, whatever bmp is.
                throw new IllegalArgumentException("bmp should not be null");
            }
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(this, "已经保存到 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                Map<String, String> params = new HashMap<>();
                params.put("picI", Integer.toString(picI));
            } catch (IOException e) {
                e.printStackTrace();
                showToast(getString(R.string.save_failed));
            }
        } else {
            showToast("the file is null");
        }

    }

    /**
     * Builds the share text as share_body, a space, then the store prefix followed by this app's
     * package name, and uses the save-folder name as the file title.
     */
    private void share(Bitmap bmp) {

        Map<String, String> params = new HashMap<>();
        params.put("picI", Integer.toString(picI));

        String message = getString(R.string.share_body);
        String prefix = getString(R.string.market_url_details_prefix);

        String pack = getPackageName();

        String url = prefix + pack;

        message += " " + url;
        shareBitmap(bmp,getString(R.string.saveFolderName), message);
    }

    /**
     * Writes to cacheDir/images/<title>.png, creating the folder if needed, then passes that same
     * path to ShareImageUtil. Each share overwrites the previous file, and an IOException shows
     * the share_failed toast.
     */
    private void shareBitmap(Bitmap bmp, String title, String message) {
        //save file - ideally do this asyncronously
        try {
            File file = new File(getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream fOut = null;
            String root = file + "";
            fOut = new FileOutputStream(root + "/" + title + ".png");
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();

            // get new file with definitive name
            file = new File(getCacheDir(), "images");
            File newFile = new File(file, title + ".png");

            ShareImageUtil shareImageUtil = ShareImageUtil.getInstance(this);
            shareImageUtil.shareImg(getString(R.string.app_name), message, file + "/" + title + ".png");

        } catch (IOException e) {
            e.printStackTrace();
            showToast(getString(R.string.share_failed));
        }
    }

    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Bitmap last rendered from the StickerView by showDialog; both dialog buttons read it.
     */
    private Bitmap bit;

    public void backToStack(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        finish();
    }

    /**
     * Click handler for the save/share button. When the permission check returns true, the dialog
     * opens at once; otherwise this method does nothing more, and the dialog can open from
     * onRequestPermissionsResult.
     */
    public void initRequestPermission(View v) {
        Sound.playSound(Sound.SoundType.CLICK);
        if (FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(this)) {
            FileUtil.setPermissionWriteGranted(true);
            showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_screen);
        TouchImageView backPhotoView = findViewById(R.id.backPhotoView);
        stickerView = findViewById(R.id.sticker_view);
        // Minimum and starting zoom are both 1.01, so the background starts at that level and
        // cannot be zoomed out below it.
        backPhotoView.setMinZoom(1.01f);
        backPhotoView.setZoom(1.01f);
        initRV();
        initAds();

        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            picI = extra.getInt("picI");

        }
        // Runs after picI is read, because the file name depends on it; a null result leaves the
        // background view without an image.
        Bitmap b = loadBitmap();
        backPhotoView.setImageBitmap(b);
        initStickers();
        boolean requestNow = true;
        boolean showAlertIfAdFree = true;
        HelperManager.getInstance(this).showCp(this, requestNow, showAlertIfAdFree);
    }

    @Override
    public void onDestroy() {
        subscribeRelease();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // Both outcomes set the shared write-permission flag and open the dialog. With the
            // flag false, Save only shows the permission toast, while Share does not check the
            // flag because it writes to the app's cache.
            case FileUtil.REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    FileUtil.setPermissionWriteGranted(true);
                    Log.i("FileUtil", "PermissionAllowed");
                    showDialog();

                } else {
                    FileUtil.setPermissionWriteGranted(false);
                    Log.i("FileUtil", "PermissionDenied");
                    showDialog();
                }
                break;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initSubscribe();
    }

    public void showDialog() {

        Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_save_test);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView saveButton = dialog.findViewById(R.id.saveButton);
        ImageView shareButton = dialog.findViewById(R.id.shareButton);
        ImageView imageView = dialog.findViewById(R.id.imageView);

        // Captures the StickerView's content at the moment the dialog opens; stickers added later
        // are not in bit until showDialog runs again.
        bit = stickerView.createBitmap();

        imageView.setImageBitmap(bit);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playSound(Sound.SoundType.CLICK);

                saveImage(bit);

                dialog.dismiss();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sound.playSound(Sound.SoundType.CLICK);

                share(bit);
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
