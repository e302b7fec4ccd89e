/*
 * Static helpers that read one manifest meta-data value as text and put text on the system
 * clipboard.
 */
package com.cc.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Util {

    /**
     * A meta-data value of the application's manifest entry, or defaultValue when it is absent.
     */
    public static String getMetaDataValue(Context context, String name, String defaultValue) {
        try {
            // Without GET_META_DATA, info.metaData comes back null.
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An entry of any type counts, and String.valueOf turns it into text; an integer entry
            // of 5, for example, returns "5".
            if (metaData != null && metaData.get(name) != null) {
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the trace is printed and the default is returned.
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static void copy2Clipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The same text is used as both the clip's label and its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }
}
