/*
 * Bound service that downloads the new app package from Define.apkUrl into Define.PATH, shows
 * progress in an ongoing notification, then opens the system installer. Clients bind, register a
 * HomeActivity.ICallbackResult through DownloadBinder, and call start. start raises the
 * notification and runs downloadApk on a new thread. That worker updates the notification as bytes
 * arrive and posts the outcome to the main looper. There finishDownload clears the notification,
 * sends "finish" to the callback on success, and stops the service.
 */
package com.health.patient.ui.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorrizo.patient.R;
import com.health.patient.tool.Define;
import com.health.patient.ui.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * 描述 新版本下载服务：下载 Define.apkUrl 到 Define.PATH，通知栏显示进度，完成后回调 "finish" 并打开安装界面
 */
public class DownloadService extends Service {
	/**
	 * A single id, so progress updates replace the same notification and cancel removes it.
	 */
	private static final int NOTIFY_ID = 0;
	private DownloadBinder binder = new DownloadBinder();
	private HomeActivity.ICallbackResult callback;
	/**
	 * Prevents overlapping downloads; it is set under the service's monitor in start and cleared
	 * in finishDownload.
	 */
	private boolean downloading = false;
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Bound to the main looper, so finishDownload runs on the UI thread whichever thread posts it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class DownloadBinder extends Binder {

		public void addCallback(HomeActivity.ICallbackResult callback) {
			DownloadService.this.callback = callback;
		}

		// 正在下载时重复调用不再开始新的下载
		public void start() {
			// The check and the set happen in one synchronized block, so of two quick start calls
			// only the first proceeds.
			synchronized (DownloadService.this) {
				if (downloading) {
					return;
				}
				downloading = true;
			}
			setUpNotification();
			new Thread() {
				public void run() {
					downloadApk();
				}
			}.start();
		}
	}

	private void setUpNotification() {
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.download_name, getString(R.string.app_name));
		contentView.setTextViewText(R.id.download_progress, "0%");
		contentView.setProgressBar(R.id.download_progressbar, 100, 0, false);
		notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContent(contentView)
				.setOngoing(true)
				.build();
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.notify(NOTIFY_ID, notification);
	}

	private void downloadApk() {
		File apkFile = null;
		try {
			URL url = new URL(Define.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-200 status is turned into an exception so it takes the same failure path as a
			// network error.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + conn.getResponseCode());
			}
			int length = conn.getContentLength();
			File dir = new File(Define.PATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the last segment of the URL path, so /files/app.apk gives app.apk;
			// a path ending in / gives an empty name, which falls back to update.apk.
			String name = url.getPath().substring(url.getPath().lastIndexOf('/') + 1);
			apkFile = new File(dir, name.length() == 0 ? "update.apk" : name);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apkFile);
			byte[] buf = new byte[8192];
			int count = 0;
			int lastProgress = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				count += n;
				// count * 100L is computed as a long because an int product would overflow past
				// about 21 MB. With an unknown length (-1), progress stays 0. With 2,000,000
				// bytes, 104,857 read gives 5%.
				int progress = length > 0 ? (int) (count * 100L / length) : 0;
				// Notifying only on steps of at least 5 points caps the updates at about twenty
				// per download.
				if (progress >= lastProgress + 5) {
					lastProgress = progress;
					updateProgress(progress);
				}
			}
			out.close();
			in.close();
			conn.disconnect();
		} catch (Exception e) {
			Log.e(Define.LOGTAG_ERROR, "download " + Define.apkUrl + ": " + e);
			// Null marks failure, so finishDownload does not launch the installer on a partial
			// file.
			apkFile = null;
		}
		final File done = apkFile;
		handler.post(new Runnable() {
			public void run() {
				finishDownload(done);
			}
		});
	}

	private void updateProgress(int progress) {
		notification.contentView.setTextViewText(R.id.download_progress, progress + "%");
		notification.contentView.setProgressBar(R.id.download_progressbar, 100, progress, false);
		notificationManager.notify(NOTIFY_ID, notification);
	}

	private void finishDownload(File apkFile) {
		downloading = false;
		notificationManager.cancel(NOTIFY_ID);
		if (apkFile == null) {
			// 下载失败：允许重新下载
			Define.isDownloade = false;
		} else {
			// 安装下载的新版本
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			if (callback != null) {
				callback.OnBackResult("finish");
			}
		}
		stopSelf();
	}
}
