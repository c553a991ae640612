/*
 * Shows an about screen whose version row runs an update check. A tap starts the background method
 * GetVersionBackground, which asks the REST service for the latest version and posts message 1, or
 * 404 on failure, to the main-thread handler. The handler compares the installed version name with
 * the server's and either shows a toast or offers a download dialog. Accepting starts and binds
 * DownloadService and sets the shared Define.isDownloade flag. onResume binds the service again
 * while that flag is set, and the registered callback closes the activity once it reports
 * "finish".
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.health.patient.entity.VersionEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.UpdataInfoService;
import com.health.patient.tool.Common;
import com.health.patient.tool.Define;
import com.health.patient.tool.SysApplication;
import com.health.patient.ui.view.CustomProgressDialog;
import com.health.patient.ui.view.DownloadService;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
@SuppressLint("HandlerLeak")
public class AboutActivity extends BaseActivity {
	private View about_version,about_fankui;
	private ImageView about_back;
	/**
	 * Starts as an empty entity and is overwritten on the worker thread by the response body,
	 * which can be null; the handler checks for null before reading it.
	 */
	private VersionEntity version = new VersionEntity();
	private String versionName = "";
	@RestService
	UpdataInfoService updataInfoService;
	private DownloadService.DownloadBinder binder;
	private Handler myHander;
	/**
	 * Set to true only in onServiceConnected and cleared in onPause or on disconnect, so onPause
	 * unbinds only after a connection was actually made.
	 */
	private boolean isBinded;
	private CustomProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		SysApplication.getInstance().addActivity(this);
		// Copies the package name into the shared static Common.PACAGENAME.
		Common.PACAGENAME = getPackageName();
		about_version = (View) findViewById(R.id.about_version);
		about_back = (ImageView) findViewById(R.id.about_back);

		about_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		about_version.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					getCurrentVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Toast.makeText(AboutActivity.this, "正在检测中", 1000).show();
				GetVersionBackground();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Define.isDownloade is set by the dialog's download button and cleared by the "finish"
		// callback, so while a download runs, each resume binds again and reattaches the callback.
		if(Define.isDownloade){
			Intent it = new Intent(this,DownloadService.class); 
			startService(it);
		    // startService keeps the service running after onPause unbinds; BIND_AUTO_CREATE would
		    // otherwise tie its life to this binding.
		    bindService(it, conn, Service.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isBinded) {
			unbindService(conn);
			isBinded = false;
		}
	}
	
	/**
	 * Through AndroidAnnotations this runs on a worker thread, so it touches no views and reports
	 * only through handler messages.
	 */
	@Background
	void GetVersionBackground() {
		int type = 2;
		try {
			Thread.sleep(1000);
			updataInfoService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<VersionEntity> responseEntiy = updataInfoService
					.getLastVersion(type);
			// A null response returns without posting any message, so the user sees only the
			// "checking" toast.
			if (responseEntiy == null) {
				return;
			}
			version = responseEntiy.getBody();
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			// Any failure, including network errors or interruption of the sleep, becomes message
			// 404, which shows the timeout toast.
			handler.sendEmptyMessage(404);
		}
	}

	/**
	 * Created on the main thread at field initialisation, so handleMessage runs on the UI thread
	 * and can show toasts and dialogs.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					versionName = getCurrentVersionName();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (version == null || "".equals(version.getVersionNum())) {
					Toast.makeText(AboutActivity.this, "暂时无法获取版本号", Toast.LENGTH_SHORT).show();
					return;
				}
				// The comparison is exact string equality, so any difference counts as an update:
				// installed "1.0.2" against server "1.0.3" offers the download, and so would a
				// server value that is lower.
				if (versionName.equals(version.getVersionNum())) {
					Toast.makeText(AboutActivity.this, "已是最新版本:" + versionName, Toast.LENGTH_SHORT)
							.show();
				} else {
					// Stores the server's download URL in the shared Define.apkUrl before the
					// dialog asks the user.
					Define.apkUrl=version.getVersionUrl();
					showUpdateDialog();
				}
				break;
			case 2:
				break;
			case 404:
				Toast.makeText(AboutActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			default:
				super.handleMessage(msg);
			}
		}
	};
	ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The callback is registered before start() so it is already in place when the
			// download begins.
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			isBinded=true;
			binder.addCallback(callback);
			binder.start();
		}
	};
	private HomeActivity.ICallbackResult callback = new HomeActivity.ICallbackResult() {
		@Override
		public void OnBackResult(Object result) {
			// Only the "finish" result is acted on; clearing the flag stops later resumes from
			// binding again.
			if ("finish".equals(result)) {
				Define.isDownloade=false;
				AboutActivity.this.finish();
			}
		}
	};
	/**
	 * 显示是否更新对话框
	 */
	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("检测到新版本");
		builder.setMessage("是否下载更新?");
		builder.setPositiveButton("下载",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// A download already in progress is not started twice; the user only gets
						// a toast.
						if (Define.isDownloade == true) {
							Toast.makeText(AboutActivity.this, "新版本正在下载中", Toast.LENGTH_SHORT).show();
						} else {
							Intent it = new Intent(AboutActivity.this,
									DownloadService.class);
							startService(it);
							bindService(it, conn, Service.BIND_AUTO_CREATE);
							Define.isDownloade = true;
						}
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
	};

	/**
	 * 获取当前程序的版本号
	 */
	public String getCurrentVersionName() throws Exception {
		// 用来管理手机的APK
		PackageManager pm = getPackageManager();
		// Flags 0 ask for basic package info; NameNotFoundException passes to the caller through
		// the throws clause.
		PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), 0);
		return packInfo.versionName;
	}

}
