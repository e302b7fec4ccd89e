/*
 * Stand-in for the GDT ad SDK internals (not served): plain pieces that let the first commit's
 * ad views run.
 */
package com.qq.e.comm.plugin.util;

import android.view.View;

public class ExposureReporter {
    public static void report(View view, int type) {
        Logger.debug("ExposureReporter", view.getClass().getSimpleName() + " exposed, type " + type);
    }
}
