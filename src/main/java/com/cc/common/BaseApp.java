/*
 * Application base that installs MultiDex before startup, switches XXPermissions to scoped storage
 * in onCreate and keeps the running instance in a static field for helpers. It also holds a
 * downloaded Config and the timestamp behind checkCpTime's interstitial throttle; startInit is an
 * empty hook for subclasses.
 */
package com.cc.common;

import android.content.Context;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.cc.common.help.Config;
import com.hjq.permissions.XXPermissions;

public class BaseApp extends MultiDexApplication {
	public boolean isSplashJumped = false;
	private static BaseApp instance;
    // 显示插屏的时间戳
    private long lastShowCpTime = 0;
	private Config downloadConfig;
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		XXPermissions.setScopedStorage(true);
	}

	public static BaseApp getInstance() {
        if(instance == null) {
        	instance = new BaseApp();
        }
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	public void startInit() {}
	
	public void setDownloadConfig(Config downloadConfig) {
		this.downloadConfig = downloadConfig;
	}

	public Config getDownloadConfig() {
		return downloadConfig;
	}

	/**
	 * 检查是否可以展示插屏
	 * @param currentTime 当前时间戳
	 * @param interval 间隔（秒）
	 */
	public boolean checkCpTime(long currentTime, int interval) {
		// The first call passes because the stamp is still 0. With interval 30 and a stamp at
		// 1,000,000 ms, a call at 1,020,000 gives 20,000 < 30,000, so it fails without moving the
		// stamp.
		if (lastShowCpTime != 0) {
			if ((currentTime - lastShowCpTime) < interval * 1000) {
				return false;
			}
		}
		lastShowCpTime = currentTime;
		return true;
	}
}
