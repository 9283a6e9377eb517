/*
 * Static helpers for an Android app. They post a tappable notification that opens a dialog
 * activity with the message, and check whether the top task's top activity is the app's Main. They
 * also compare heap use and maximum heap against limits in MB, report the larger free space of
 * internal data and external storage, and report whether the screen is on.
 */
package com.ralrolor.hound;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;

import java.io.File;
import java.util.List;

public class HoundPlugins {

	public static void showNotification(Context ctx, String msg) {
		NotificationManager notificationMan =
				(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon_id;
		CharSequence contentTitle;
		PackageManager pm = ctx.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			// If the app's own package info cannot be found, the method returns without posting
			// anything.
			applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		icon_id = applicationInfo.icon;
		contentTitle = applicationInfo.loadLabel(pm).toString();
		// Random id from 1 to 10000, used both as the notification id and the PendingIntent
		// request code. Separate calls therefore usually get distinct notifications, each with its
		// own PendingIntent carrying its own msg extra, rather than reusing an earlier one.
		int id = (int)(Math.random() * 10000) + 1;
		
		//クリックすると以下でActivityを立ち上げる	 
		Intent i = new Intent(ctx, NoticeDialogActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.putExtra("msg", msg);

		PendingIntent pi = PendingIntent.getActivity(ctx, id,
				i, 0 );

		Notification n = new Notification.Builder(ctx).setSmallIcon(icon_id).setContentTitle(contentTitle)
				.setContentText(msg).setContentIntent(pi).setWhen(System.currentTimeMillis()).build();
		n.tickerText = msg;
		// Adds the system default vibration, lights and sound on top of whatever defaults the
		// builder set.
		n.defaults |= Notification.DEFAULT_VIBRATE;
		n.defaults |= Notification.DEFAULT_LIGHTS;
		n.defaults |= Notification.DEFAULT_SOUND;

		notificationMan.notify(id, n);
	}
	
	public static boolean isHoundAppActive(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked; true only when its top activity is com.ralrolor.hound.Main.
		List<ActivityManager.RunningTaskInfo> tasks =  am.getRunningTasks(1);
		return("com.ralrolor.hound.Main".equals(tasks.get(0).topActivity.getClassName()));
	}
	
	public static boolean isEnoughMemory(Context ctx, int usedMem, int requiredHeap) {
		// 単位：KB
		long freeSize = Runtime.getRuntime().freeMemory() / 1024L;
		long totalSize = Runtime.getRuntime().totalMemory() / 1024L;
		long maxHeap = Runtime.getRuntime().maxMemory() / 1024L;
		// Dividing the KB figure by 1024 again gives MB. For example, total 65536 KB minus free
		// 16384 KB gives 49152 KB, which is 48 MB, and that is compared against usedMem.
		long usedSize = ((totalSize - freeSize) / 1024L);

		// dalvik heapによるメモリ消費量（単位：MB）
		if (usedSize > usedMem) {
			return false;
		}
		// 最大ヒープ量（単位：MB）
		if (maxHeap / 1024L < requiredHeap) {
			return false;
		}

		return true;
	}

	public static int getUsableStorageMB(Context ctx) {
		// Takes the larger of the two free sizes. Any failure on external storage is ignored and
		// keeps the internal value.
		int ret = _getUsableStorageMB(Environment.getDataDirectory());
		try {
			int ret2 = _getUsableStorageMB(Environment.getExternalStorageDirectory());
			if (ret2 > ret) {
				ret = ret2;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	private static int _getUsableStorageMB(File item) {
		int size = 0;
		try {
			StatFs stat = new StatFs(item.getAbsolutePath());
			// The cast to long before multiplying avoids int overflow. For example, 4096-byte
			// blocks times 262144 available blocks is 1073741824 bytes, which is 1024 MB.
			size = (int)((long)stat.getBlockSize() * stat.getAvailableBlocks() / 1024L / 1024L);
		} catch (IllegalArgumentException e) {
		}
		return size;
	}
	
	// 画面がONか(リジューム)、OFFか(非アクティブ)
	public static boolean isScreenOn(Context ctx) {
		PowerManager pm = ( PowerManager )ctx.getSystemService(Context.POWER_SERVICE);
		return(pm.isScreenOn());
    }

}
