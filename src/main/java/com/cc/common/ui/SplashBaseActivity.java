/*
 * Full-screen splash base that asks for consent on first launch and runs startInit once it is
 * accepted. The "showPrivate" int in shared preferences records acceptance, so later launches skip
 * the dialog. Subclasses override startInit and FinishAndStartActivity. startMainActivity waits
 * the given delay on the UI thread, then starts the returned class and finishes, or only shows a
 * long toast when it is null.
 */
package com.cc.common.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.common.BaseApp;
import com.cc.common.R;
import com.cc.common.util.TaskExecutor;

public class SplashBaseActivity extends BaseActivity {

	private ViewGroup container;

	public boolean canJump = false;

	private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x7f;
	private long lastCheckPer = 0;
	private StringBuilder mustGrantedPer = new StringBuilder();

	public Dialog perDialog = null;

	private boolean isJumped = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and the fullscreen flag are set before super.onCreate and
		// setContentView, since requestWindowFeature must come before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash_base);

		lastCheckPer = getmShareP().getLong("lastCheckPer", 0);

		// 0, the default when the key is absent, means consent was never given.
		int enter = getmShareP().getInt("showPrivate", 0);
		if (enter == 0) {
			showD();
		} else {
			startInit();
		}

	}

	private void showD() {
		ShowDialog(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Declining closes the splash and so ends the launch.
				finish();
				dialogInterface.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Storing 1 before startInit means the dialog is not shown on the next launch.
				getmShareP().addInt("showPrivate", 1);
				startInit();
				dialogInterface.dismiss();
			}
		});
	}

	protected void startInit() {
		((BaseApp) getApplication()).startInit();
	}

	protected void setRzbh(String msg) {
		TextView tv = findViewById(R.id.tv_tips);

		if (tv != null) {
			tv.setText(msg);
		}
	}

	@Override
	protected String gePrivateUrl() {
		return "";
	}

	@Override
	protected String getUserUrl() {
		return "";
	}

	public void startMainActivity(int delay) {

		// FinishAndStartActivity is called again inside the delayed task, so it should return the
		// same class both times.
		if (FinishAndStartActivity() != null) {
			TaskExecutor.scheduleTaskOnUiThread(delay, new Runnable() {
				@Override
				public void run() {
					startActivity(new Intent(SplashBaseActivity.this, FinishAndStartActivity()));
					finish();
				}
			});

		} else {
			TaskExecutor.scheduleTaskOnUiThread(delay, new Runnable() {
				@Override
				public void run() {
					Toast.makeText(SplashBaseActivity.this, "启动出错了，请重新卸载安装", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	protected Class FinishAndStartActivity() {
		return null;
	}

}
