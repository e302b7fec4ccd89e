package com.sydatra.android.rygzdcg.coloringglittermermaids.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Saving pictures to the public Pictures folder, and the write permission it needs.
 */
public class FileUtil {
    /**
     * onRequestPermissionsResult must check this code to recognise the answer.
     */
    public static final int REQUEST_WRITE_EXTERNAL_STORAGE = 456;
    /**
     * Only setPermissionWriteGranted changes this flag; checkPermissionWRITE_EXTERNAL_STORAGE
     * leaves it alone.
     */
    private static boolean permissionWriteGranted = false;

    public static boolean isPermissionWriteGranted() {
        return permissionWriteGranted;
    }

    public static void setPermissionWriteGranted(boolean value) {
        permissionWriteGranted = value;
    }

    /**
     * True when the permission is held; otherwise asks for it and returns false, and the answer
     * arrives in the activity's onRequestPermissionsResult.
     */
    public static boolean checkPermissionWRITE_EXTERNAL_STORAGE(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        return false;
    }

    /**
     * A new, uniquely named JPEG file in Pictures/folder, or null if the folder can't be made.
     */
    public static File getNewFile(Context context, String folder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
        // A file already standing at this path makes mkdirs fail, so null is returned.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // Locale.US keeps the digits ASCII whatever the device language.
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "IMG_" + stamp + ".jpg");
        // Files within the same second get "_1", "_2" and so on. The file is only named here, not
        // created.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "IMG_" + stamp + "_" + i + ".jpg");
        }
        return file;
    }
}
