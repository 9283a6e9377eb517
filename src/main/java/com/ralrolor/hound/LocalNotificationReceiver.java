/*
 * Schedules one local notification through AlarmManager and shows it when the alarm fires.
 * register sets an RTC_WAKEUP alarm a number of seconds ahead, and its broadcast comes back to
 * onReceive. onReceive passes the "message" extra to HoundPlugins.showNotification. Every alarm
 * uses the same request code and target, so each new registration replaces the pending alarm and
 * its message. cancelAll clears posted notifications and that alarm.
 */
package com.ralrolor.hound;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class LocalNotificationReceiver extends BroadcastReceiver {
	private static final String NOTIFICATION_MESSAGE = "message";

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = (String) intent.getExtras().get(NOTIFICATION_MESSAGE);
		HoundPlugins.showNotification(context, message);
	}

	/**
	 * Uses the Unity player's current activity as context, so it must be called while one exists.
	 */
	public static void register(String message, int secondsFromNow) {
		Activity currentActivity = UnityPlayer.currentActivity;
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.SECOND, secondsFromNow);

		long futureInMillis = cal.getTimeInMillis();

		AlarmManager alarmManager = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, getPendingAlarmIntent(message)); 
	}

	public static void cancelAll() {
		Activity currentActivity = UnityPlayer.currentActivity;
		NotificationManager nm = (NotificationManager)(currentActivity.getSystemService(Context.NOTIFICATION_SERVICE));
		nm.cancelAll();
		AlarmManager am = (AlarmManager) currentActivity.getSystemService(Context.ALARM_SERVICE);
		// Extras do not affect PendingIntent matching, so an intent built without a message still
		// matches the registered alarm and cancels it.
		am.cancel(getPendingAlarmIntent(null));
	}

	private static PendingIntent getPendingAlarmIntent(String message){
		Activity currentActivity = UnityPlayer.currentActivity;
		Intent broadcastIntent = new Intent(currentActivity, LocalNotificationReceiver.class);
		if (message != null) {
			broadcastIntent.putExtra(NOTIFICATION_MESSAGE, message);
		}
		// FLAG_UPDATE_CURRENT overwrites the extras of an existing matching PendingIntent, so the
		// latest message wins.
		PendingIntent pi = PendingIntent.getBroadcast(currentActivity, 0, broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		return pi;
	}

}
