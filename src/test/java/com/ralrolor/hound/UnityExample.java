package com.ralrolor.hound;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;

// Plays Android's and the game scripts' part: mvn -B test -Dtest=UnityExample -Dmessage="..."
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void play() throws Exception {
		// Android launches Main, whose task is on top, with 1 GB of free data storage.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		setTopActivity(Main.class);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 524288, 262144, 262144);

		// The game's scripts call the plug-in.
		System.out.println("isHoundAppActive " + HoundPlugins.isHoundAppActive(main) + ", isEnoughMemory(512, 128) "
				+ HoundPlugins.isEnoughMemory(main, 512, 128) + ", getUsableStorageMB " + HoundPlugins.getUsableStorageMB(main)
				+ ", isScreenOn " + HoundPlugins.isScreenOn(main));
		LocalNotificationReceiver.register(System.getProperty("message", "Your stamina is full"), 30);

		Notification n = fireAlarm();
		System.out.println("Notification: " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT));
		AlertDialog dialog = tap(n);
		System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		System.out.println("OK started: " + clickOk(dialog).getComponent().getClassName());
		LocalNotificationReceiver.cancelAll();
		System.out.println("After cancelAll: " + notifications().size() + " notifications, " + alarms().getScheduledAlarms().size() + " alarms");
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowAlarmManager alarms() {
		return shadowOf(app().getSystemService(AlarmManager.class));
	}

	static List<Notification> notifications() {
		return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
	}

	static void setTopActivity(Class<?> top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app(), top);
		shadowOf(app().getSystemService(ActivityManager.class)).setTasks(List.of(task));
	}

	// Android fires the next alarm; returns the notification that it posted.
	static Notification fireAlarm() {
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		return notifications().get(0);
	}

	// The user taps n; returns the dialog of the activity that Android starts for it.
	static AlertDialog tap(Notification n) throws Exception {
		n.contentIntent.send();
		Robolectric.buildActivity(NoticeDialogActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	// The user clicks OK; returns what that started.
	static Intent clickOk(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app()).getNextStartedActivity();
	}
}
