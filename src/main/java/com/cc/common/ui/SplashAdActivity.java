/*
 * Shows a Vivo splash ad once the base splash flow has passed its consent step, then hands control
 * to startMainActivity. startInit asks HelperManager to download config. On success it waits 1500
 * ms and runs splashADRequest, which initialises the Vivo ad SDK, checks the ad switch and both
 * IDs, and loads the ad on the UI thread. The listener puts the ready ad view into the container.
 * On failure, skip or time-over it clears the container and calls startMainActivity after 100 ms.
 * canJump is shared by next, onPause and onResume.
 */
package com.cc.common.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cc.common.R;
import com.cc.common.help.DownloadConfigImp;
import com.cc.common.help.HelperManager;
import com.cc.common.help.VivoUnionHelper;
import com.cc.common.util.TaskExecutor;
import com.cc.common.util.Util;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.ArrayList;
import java.util.List;

public class SplashAdActivity extends SplashBaseActivity {

	public AdParams adParams;
	private ViewGroup mContainerView;

	private UnifiedVivoSplashAd vivoSplashAd;

	/**
	 * Passed to AdParams as the fetch timeout in milliseconds, so the SDK gives up loading after
	 * 3000 ms.
	 */
	private static final int FETCH_TIME_OUT = 3000;
	/**
	 * isShow is set only by onAdShow.
	 */
	private boolean isShow, isForceMain = false;

	private static final int REQUEST_PERMISSIONS_CODE = 100;
	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x7f;

	private View adView;

	public boolean canJump = false;

	private List<String> mNeedRequestPMSList = new ArrayList<String>();

	private boolean mCanJump = false;
	private long lastCheckPer = 0;
	private StringBuilder mustGrantedPer = new StringBuilder();

	public Dialog perDialog = null;

	public final String TAG = "VivoAd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate sets the base layout and may already call startInit, so the container is
		// looked up afterwards; it is only used once an ad view arrives.
		mContainerView = this.findViewById(R.id.splash_container);

	}

	@Override
	protected void startInit() {
		super.startInit();

		// On success the ad request is delayed 1500 ms; on failure the app skips the ad and goes
		// to startMainActivity after 1000 ms.
		HelperManager.getInstance(this).downloadConfig(this, null, null, new DownloadConfigImp() {
			@Override
			public void downloadSucess() {
				TaskExecutor.scheduleTask(1500, new Runnable() {
					@Override
					public void run() {
						splashADRequest();
					}
				});
			}

			@Override
			public void downloadFaild() {
				startMainActivity(1000);
			}
		});

	}

	private void splashADRequest() {

		Util.getMetaDataValue(this, "UMENG_CHANNEL", "");

		// Both IDs must be non-empty, or the check below skips the ad.
		final String APP_ID = HelperManager.getInstance(this).getKpParamsWithGDTID();
		final String SPLASH_POS_ID = HelperManager.getInstance(this).getKpParamsWithGDTKP();

		// The controller allows the SDK to use phone state, location, wifi, storage, IMSI and app
		// list, and personal recommendations; getImei and getLocation return null, so no IMEI or
		// location value is supplied from here.
		VAdConfig config = new VAdConfig.Builder().setMediaId(APP_ID).setDebug(false).setCustomController(new VCustomController() {
			@Override
			public boolean isCanUsePhoneState() {
				return true;
			}

			@Override
			public String getImei() {
				return null;
			}

			@Override
			public boolean isCanUseLocation() {
				return true;
			}

			@Override
			public VLocation getLocation() {
				return null;
			}

			@Override
			public boolean isCanUseWifiState() {
				return true;
			}

			@Override
			public boolean isCanUseWriteExternal() {
				return true;
			}

			@Override
			public boolean isCanPersonalRecommend() {
				return true;
			}

			@Override
			public boolean isCanUseImsi() {
				return true;
			}

			@Override
			public boolean isCanUseApplist() {
				return true;
			}
		}).build();

		// The init callback only logs; the ad load below does not wait for it to report success.
		VivoAdManager.getInstance().init(getApplication(), config, new VInitCallback() {
			@Override
			public void suceess() {
				VOpenLog.d("SDKInit", "suceess");
			}

			@Override
			public void failed(VivoAdError error) {
				VOpenLog.e("SDKInit", "failed: " + error.toString());
			}
		});

		VOpenLog.setEnableLog(true);



		// When ads are switched off or either ID is empty, the app goes to startMainActivity after
		// 2000 ms; the SDK has already been initialised by this point.
		if (!HelperManager.getInstance(this).isAdOpen() || TextUtils.isEmpty(APP_ID) || TextUtils.isEmpty(SPLASH_POS_ID)) {
			startMainActivity(2000);
			return;
		}

		// Posted to the UI thread because the splash ad is built with this activity and its
		// callbacks change views.
		TaskExecutor.runTaskOnUiThread(new Runnable() {
			@Override
			public void run() {
				initProtraitParams(SPLASH_POS_ID);
			}
		});

	}

	/**
	 * The first call only sets canJump; a call made while canJump is already true schedules
	 * startMainActivity after 1500 ms.
	 */
	private void next() {
		if (canJump) {

			startMainActivity(1500);
		} else {
			canJump = true;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because onPause always clears canJump, onResume calls next only if canJump was set again
		// after the last pause.
		canJump = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (canJump) {
			next();
		}
		canJump = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home are consumed, so the user cannot leave the splash with those keys.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initProtraitParams(String splashPosID) {
		// The ad uses the position ID, the 3000 ms timeout, a back-URL info and splash orientation
		// 1; results arrive in unifiedVivoSplashAdListener.
		AdParams.Builder builder = new AdParams.Builder(splashPosID);
		builder.setFetchTimeout(FETCH_TIME_OUT);
		builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
		builder.setSplashOrientation(1);

		adParams = builder.build();
		vivoSplashAd = new UnifiedVivoSplashAd(this, unifiedVivoSplashAdListener, adParams);
		vivoSplashAd.loadAd();
	}

	UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
		@Override
		public void onAdShow() {
			isShow = true;
			Log.d(TAG, "onAdShow");
		}

		@Override
		public void onAdFailed(VivoAdError error) {
			Log.d(TAG, "onAdFailed");
			// Failure leaves the container untouched and moves on after 100 ms.
			startMainActivity(100);
		}

		@Override
		public void onAdReady(View view) {
			Log.d(TAG, "onAdReady");
			// Kept so that skip or time-over can remove this view later.
			adView = view;
			showAd();
		}

		@Override
		public void onAdClick() {
			Log.d(TAG, "onAdClick");
		}

		@Override
		public void onAdSkip() {
			Log.d(TAG, "onAdSkip");
			// The null check covers a skip that arrives before any ad view was stored. The view is
			// hidden and removed, the container is hidden, and the field is cleared.
			if (adView != null) {
				adView.setVisibility(View.GONE);
				mContainerView.removeView(adView);
				mContainerView.setVisibility(View.GONE);
				adView = null;
			}
			startMainActivity(100);

		}

		@Override
		public void onAdTimeOver() {
			Log.d(TAG, "onAdTimeOver");
			// Same teardown as onAdSkip, so the screen looks the same whichever way the ad ends.
			if (adView != null) {
				adView.setVisibility(View.GONE);
				mContainerView.removeView(adView);
				mContainerView.setVisibility(View.GONE);
				adView = null;
			}
			startMainActivity(100);

		}
	};

	public void showAd() {
		// removeAllViews leaves the ad view as the only child of the now visible container.
		if (adView != null) {
			mContainerView.setVisibility(View.VISIBLE);
			mContainerView.removeAllViews();
			mContainerView.addView(adView);
		}
	}

	@Override
	protected Class FinishAndStartActivity() {
		return null;
	}

	@Override
	protected String gePrivateUrl() {
		return "";
	}

	@Override
	protected String getUserUrl() {
		return "";
	}

	private void AccountAndPayInfo() {
		// On login, the callback builds a VivoPayInfo and calls payV2 with an empty result
		// handler. After registering it, the method starts login, queries missed orders, reports a
		// one-item completion list and registers a missed-order handler.
		VivoUnionSDK.registerAccountCallback(this, new VivoAccountCallback() {
			// 登录回调
			public void onVivoAccountLogin(String openId, String nickName, String accessToken) {
				VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
						.setAppId("APP_ID")
						.setCpOrderNo("orderBean.getCpOrderNumber()")
						.setExtInfo("orderBean.getExtInfo()")
						.setNotifyUrl("orderBean.getNotifyUrl()")
						.setOrderAmount("orderBean.getOrderAmount()")
						.setProductDesc("orderBean.getProductDesc()")
						.setProductName("orderBean.getProductName()")
						.setBalance("orderBean.getRoleInfoBean().getBalance()")
						.setVipLevel("orderBean.getRoleInfoBean().getVip()")
						.setRoleLevel("orderBean.getRoleInfoBean().getLevel()")
						.setParty("orderBean.getRoleInfoBean().getParty()")
						.setRoleId("orderBean.getRoleInfoBean().getRoleId()")
						.setRoleName("orderBean.getRoleInfoBean().getRoleName()")
						.setServerName("orderBean.getRoleInfoBean().getServerName()")
						.setVivoSignature("")
						.setExtUid("uid")
						.build();

				VivoUnionSDK.payV2(SplashAdActivity.this, vivoPayInfo, new VivoPayCallback() {
					@Override
					public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
					}
				});
			}

			// 用户取消登录回调
			public void onVivoAccountLoginCancel() {
			}

			// 退出登录回调
			public void onVivoAccountLogout(int status) {
			}
		});

		// 账号登录
		VivoUnionSDK.login(this);

		// 补单查询
		VivoUnionSDK.queryMissOrderResult("openId");

		List<String> list = new ArrayList<String>();
		list.add("transNo");
		VivoUnionSDK.reportOrderComplete(list, false);

		VivoUnionSDK.registerMissOrderEventHandler(this, new MissOrderEventHandler() {
			@Override
			public void process(List<OrderResultInfo> missOrders) {
				List<String> handledOrders = new ArrayList<>();
				for (int i = 0; i < missOrders.size(); i++) {
				}
				// The list passed here is reported whatever missOrders contains.
				VivoUnionHelper.reportOrderComplete(handledOrders);
			}
		});
	}

}
