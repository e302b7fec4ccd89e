/*
 * Coordinates ad display around the shared Config. downloadConfig fetches the config text through
 * DownloadConfig with Volley callbacks, parses it into the Config singleton using the channel from
 * the activity's meta-data, and then notifies the caller. showCp and showBanner check adOpen on a
 * worker thread, ask getHelper for an AdHelper there, and post the ad call to the UI thread.
 * showCp first throttles through BaseApp.checkCpTime and a percentage gate. The remaining getters
 * expose config values with fixed fallbacks.
 */
package com.cc.common.help;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cc.common.BaseApp;
import com.cc.common.util.DownloadConfig;
import com.cc.common.util.SharedPreferencesUtil;
import com.cc.common.util.TaskExecutor;
import com.cc.common.util.Util;

import java.lang.reflect.Method;

public class BaseHelperManager {
    private static final String TAG = "BaseHelperManager";

    /**
     * Activity from the constructor; downloadConfig reads the channel meta-data from it rather
     * than from the context argument.
     */
    private Activity activity;
    private SharedPreferencesUtil spUtil;
    private DownloadConfig downloadConfig;

    /**
     * False until a downloaded config has been parsed, since the default Config has adOpen false.
     */
    public boolean isAdOpen() {
        return getCurrentConfig().adOpen;
    }

    public BaseHelperManager(final Activity activity) {
        this.activity = activity;
        spUtil = new SharedPreferencesUtil(activity);
    }

    public Config getCurrentConfig() {
        return Config.getInstance();
    }

    public void downloadConfig(final Context context, final String configPath, final String configName, final DownloadConfigImp downloadConfigImp) {
        // Created lazily and reused by the retries scheduled on failure.
        if (downloadConfig == null) {
            downloadConfig = new DownloadConfig();
        }
        downloadConfig.downloadConfig(context, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // A null body ends here with no callback and no retry.
                if (response == null)
                    return;
                // The channel decides adOpen through Config.checkAdOpen; for example, "vivo" turns
                // ads on only if the JSON sets channel_vivo.
                String defalutChannel = Util.getMetaDataValue(activity, "UMENG_CHANNEL", "");
                // 解析下载的广告配置
                new Config(response, defalutChannel);
                if (downloadConfigImp != null) {
                    // Called after the shared Config has been replaced, so the listener already
                    // sees the new values through getCurrentConfig.
                    downloadConfigImp.downloadSucess();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure is handed on once; the retries, every second until one succeeds,
                // still load the config but call back no one.
                if (downloadConfigImp != null) {
                    downloadConfigImp.downloadFaild();
                }
                TaskExecutor.scheduleTask(1000, new Runnable() {

                    @Override
                    public void run() {
                        downloadConfig(context, configPath, configName, null);
                    }
                });
            }
        });
    }

    /**
     * Hook for subclasses. This version logs and returns null, which makes showCp and showBanner
     * do nothing. It is called from a worker thread.
     */
    protected AdHelper getHelper(Config config, final Activity activity) {
        Log.d("111", " " + "preloadIntersitialAd>>>>" + 1);
        return null;
    }

    public void showCp(final Activity activity, boolean delay, final boolean dialog) {
        final long currentTime = System.currentTimeMillis();
        boolean show = false;
        if (delay) {
            // The interval is in seconds. A passing check records currentTime even if the
            // percentage gate below then declines, so the next attempt waits a full interval.
            boolean canshow = ((BaseApp) activity.getApplication()).checkCpTime(currentTime, getCpInterval());
            if (canshow) {
                show = true;
            }
        } else {
            show = true;
        }
        if (show) {
            String num = currentTime + "";
            // The last two digits of the millisecond clock serve as a pseudo-random value from 0
            // to 99, so cp_scale is the percentage of requests that show.
            int randomNumber = Integer.parseInt(num.substring(num.length() - 2, num.length()));
            // dialog skips the percentage gate but not the throttle. With cp_scale 30, a clock
            // ending in 57 gives 57, which is not below 30, so nothing is shown; a clock ending in
            // 12 proceeds.
            if (dialog || getCurrentConfig() != null && randomNumber < getCurrentConfig().cp_scale) {
                TaskExecutor.executeTask(new Runnable() {
                    @Override
                    public void run() {
                        if (getCurrentConfig().adOpen) {
                            final AdHelper adHelper = getHelper(getCurrentConfig(), activity);
                            // The helper is built on the worker thread, but the preload call is
                            // posted to the UI thread.
                            TaskExecutor.runTaskOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adHelper != null) {
                                        adHelper.preloadIntersitialAd(activity);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public void showBanner(final ViewGroup parent, final Activity activity) {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                if (getCurrentConfig().adOpen) {
                    final AdHelper adHelper = getHelper(getCurrentConfig(), activity);
                    TaskExecutor.runTaskOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // adOpen is checked again on the UI thread because a new config may
                            // have been parsed between the two posts.
                            if (getCurrentConfig().adOpen) {
                                if (adHelper != null) {
                                    adHelper.showBanner(parent);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过getter反射读取字段的值
     */
    private Object getFieldValueByName(String fieldName, Object o) {
        // Builds a getter name from the field name; for example, "ad_channel_gdt" becomes
        // "getAd_channel_gdt", which Config declares.
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase();
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = o.getClass().getMethod(getter, new Class[] {});
            return method.invoke(o, new Object[] {});
        } catch (Exception e) {
            // Any failure, such as no matching public getter, yields null.
            return null;
        }
    }


    public String getKpParamsWithGDTID() {
        // getCurrentConfig never returns null, so this returns the field, which is null until a
        // download supplies it.
        if (getCurrentConfig() != null)
            return getCurrentConfig().gdtId2;
        return null;
    }

    public String getKpParamsWithGDTKP() {
        if (getCurrentConfig() != null)
            return getCurrentConfig().gdtKp;
        return null;
    }

    public String getKpParamsWithGDTBANNER() {
        if (getCurrentConfig() != null)
            return getCurrentConfig().gdtBanner2;
        return null;
    }

    public String getKpParamsWithGDTNativeId() {
        if (getCurrentConfig() != null)
            return getCurrentConfig().gdtNativeId;
        return null;
    }

    public String getRewardIdWithGDT() {
        if (getCurrentConfig() != null)
            return getCurrentConfig().gdtRewardId;
        return null;

    }

    /**
     * 奖励显示间隔
     */
    public int getRewardInterval() {
        if (getCurrentConfig() != null) {
            return getCurrentConfig().reward_interval;
        }
        // Fallback of one day in milliseconds, the same as Config's default.
        return 24 * 60 * 60 * 1000;
    }

    /**
     * 插屏显示间隔
     */
    public int getCpInterval() {
        // Seconds; showCp passes this to BaseApp.checkCpTime, which multiplies it by 1000.
        if (getCurrentConfig() != null) {
            return getCurrentConfig().cp_interval;
        }
        return 30;
    }

    public void setCpInterval(int cp_interval) {
        // cp_interval 太小需要过滤
        if (getCurrentConfig() != null && cp_interval > 30) {
            // Values of 30 or less are ignored: 20 leaves the current interval, while 45 is stored
            // and lasts until the next download replaces the shared Config.
            getCurrentConfig().cp_interval = cp_interval;
        }
    }

    public int getShowW() {
        if (getCurrentConfig() != null) {
            return getCurrentConfig().showW;
        }
        return 0;
    }

    public int getFullA() {
        if (getCurrentConfig() != null) {
            return getCurrentConfig().fullA;
        }
        return 0;
    }
}
