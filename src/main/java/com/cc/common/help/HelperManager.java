/*
 * Singleton manager that supplies BaseHelperManager with one VivoHelper built from the config's
 * gdtId2, gdtCp2 and gdtBanner2.
 */
package com.cc.common.help;

import android.app.Activity;

public class HelperManager extends BaseHelperManager {
    private static HelperManager manager;
    /**
     * Only the first activity is kept; later arguments are ignored.
     */
    public static HelperManager getInstance(final Activity activity) {
        if(manager == null) {
            manager = new HelperManager(activity);
        }
        return manager;
    }
    private VivoHelper helper;

    public HelperManager(Activity activity) {
        super(activity);
    }

    @Override
    protected AdHelper getHelper(Config config, final Activity activity) {
        // The helper is built once, so later config downloads do not change its ids.
        if (helper == null) {
            VivoListener vivoListener = new VivoListener(activity);
            helper = new VivoHelper(activity, vivoListener, config.gdtId2, config.gdtCp2, config.gdtBanner2);
            vivoListener.setHelper(helper);
            return helper;
        }
        return helper;
    }
}
