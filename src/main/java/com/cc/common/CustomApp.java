/*
 * Application subclass whose startInit waits 1.5 seconds, then on the UI thread initialises
 * VivoUnionSDK with the id from getVivoId and registers a missed-order handler.
 */
package com.cc.common;

import com.cc.common.help.VivoUnionHelper;
import com.cc.common.util.TaskExecutor;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class CustomApp extends BaseApp {
    /**
     * Handler passed to VivoUnionHelper; its process method ignores the list it receives.
     */
    private MissOrderEventHandler mMissOrderEventHandler = new MissOrderEventHandler() {

        @Override
        public void process(List list) {

        }
    };

    @Override
    public void startInit() {
        TaskExecutor.scheduleTaskOnUiThread(1500, new Runnable() {

            @Override
            public void run() {
                String appId = getVivoId();
                VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
                vivoConfigInfo.setPassPrivacy(true); // 透传
                VivoUnionSDK.initSdk(CustomApp.this, appId, false, vivoConfigInfo);
                VivoUnionHelper.registerMissOrderEventHandler(CustomApp.this, mMissOrderEventHandler);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Subclasses override this to supply the app id used in startInit.
     */
    protected String getVivoId() {
        return "";
    }
}
