/*
 * Downloads a file from url into filePath/fileName on its own thread and keeps an ongoing progress
 * notification up to date. When the download finishes, it removes the notification and opens the
 * system installer on the file. Any exception ends the download and turns the same notification
 * into a failure notice that the user can dismiss.
 */
package com.zj.hlj.downloadnotification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包，通知栏显示进度，下载完成后打开安装界面
 */
public class UpdateApkThread extends Thread {
	private static final int NOTIFY_ID = 1001;
	private static final String CHANNEL_ID = "update_apk";
	private String url;
	private String filePath;
	private String fileName;
	private Context context;

	public UpdateApkThread(String url, String filePath, String fileName, Context context) {
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		// Keeps the application context, so the running thread holds no reference to an Activity.
		this.context = context.getApplicationContext();
	}

	@Override
	public void run() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From API 26 a notification needs a channel. IMPORTANCE_LOW shows progress without sound.
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle("正在下载新版本")
				.setOngoing(true);
		try {
			File dir = new File(filePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File apk = new File(dir, fileName);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength returns -1 when the server sends no length. In that case every
			// update shows 0% with an indeterminate bar.
			int total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[8192];
			int len;
			long done = 0;
			// -1 is never a real percent, so the first chunk always posts the notification.
			int lastPercent = -1;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				done += len;
				// Long arithmetic keeps done * 100 from overflowing. For example, 20,480 bytes of
				// 2,048,000 gives 1.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				// 每变化1%才刷新一次通知
				if (percent != lastPercent) {
					lastPercent = percent;
					builder.setProgress(100, percent, total <= 0).setContentText(percent + "%");
					manager.notify(NOTIFY_ID, builder.build());
				}
			}
			out.close();
			in.close();
			conn.disconnect();
			// The progress notification is removed before the installer opens.
			manager.cancel(NOTIFY_ID);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// From Android 7 a file Uri may not leave the app, so the installer gets a content Uri
			// from the app's FileProvider and the right to read it.
			Uri uri = Build.VERSION.SDK_INT >= 24
					? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// NEW_TASK is needed to start an Activity from the application context. The read grant
			// lets the installer open the content Uri.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			// setProgress(0, 0, false) removes the bar, and setOngoing(false) lets the user
			// dismiss the failure notice.
			builder.setOngoing(false).setProgress(0, 0, false).setContentTitle("新版本下载失败");
			manager.notify(NOTIFY_ID, builder.build());
		}
	}
}
