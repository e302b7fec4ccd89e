/*
 * Stand-in for the GDT ad SDK (not served): plain placeholder ads that let the app's code run.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    public static void i(String msg) {
        Log.i("GDT", msg);
    }
}
