/*
 * Robolectric tests of the Hound plug-in. They cover scheduling and firing a local notification,
 * the dialog that it opens and what OK starts, and cancelling alarms and notifications. They also
 * cover the checks for the active app, memory, storage and screen. A fresh Main is set up before
 * each test, and UnityExample's helpers fire alarms, tap notifications and click buttons.
 */
package com.ralrolor.hound;

import static com.ralrolor.hound.UnityExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class HoundPluginsTest {
	@Before
	public void startMain() {
		// Creating Main sets UnityPlayer.currentActivity, the field that the plug-in reads.
		Robolectric.buildActivity(Main.class).setup();
	}

	@Test
	public void alarmPostsNotificationWhoseDialogOkStartsMain() throws Exception {
		long now = System.currentTimeMillis();
		LocalNotificationReceiver.register("Stamina full", 60);
		// The alarm is due 60 s, that is 60000 ms, after now, with 1000 ms allowed for time spent
		// inside register.
		assertEquals(now + 60000, alarms().peekNextScheduledAlarm().getTriggerAtMs(), 1000);
		Notification n = fireAlarm();
		assertEquals("Hound", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Stamina full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotEquals(0, n.getSmallIcon().getResId());
		// The small icon must be a real resource, not 0, and must be the application's own icon.
		assertEquals(app().getApplicationInfo().icon, n.getSmallIcon().getResId());

		AlertDialog dialog = tap(n);
		assertEquals("Stamina full", shadowOf(dialog).getMessage().toString());
		assertEquals(Main.class.getName(), clickOk(dialog).getComponent().getClassName());
		// Clicking OK both starts Main and finishes the activity that owns the dialog.
		assertTrue(dialog.getOwnerActivity().isFinishing());
	}

	@Test
	public void leavingTheDialogFinishesItsActivity() throws Exception {
		HoundPlugins.showNotification(app(), "Event");
		AlertDialog dialog = tap(notifications().get(0));
		// Cancelling instead of clicking OK; idle runs the posted dismissal so the activity can
		// finish.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.getOwnerActivity().isFinishing());
		// Leaving the dialog this way starts no activity.
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void theDialogKeepsItsMessageWhenRecreated() {
		Intent intent = new Intent(app(), NoticeDialogActivity.class).putExtra("msg", "Event");
		// After recreate there is still exactly one fragment, the restored one, not a second copy.
		assertEquals(1, Robolectric.buildActivity(NoticeDialogActivity.class, intent).setup().recreate().get()
				.getFragmentManager().getFragments().size());
		assertEquals("Event", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	@Test
	public void cancelAllRemovesTheAlarmAndNotifications() {
		LocalNotificationReceiver.register("Stamina full", 60);
		HoundPlugins.showNotification(app(), "Event");
		LocalNotificationReceiver.cancelAll();
		// Both the pending alarm and the posted notification are gone after cancelAll.
		assertNull(alarms().peekNextScheduledAlarm());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void houndAppIsActiveOnlyWhenMainIsOnTop() {
		// Only the task's top activity decides: Main on top counts as active, and another activity
		// of the same app does not.
		setTopActivity(Main.class);
		assertTrue(HoundPlugins.isHoundAppActive(app()));
		setTopActivity(NoticeDialogActivity.class);
		assertFalse(HoundPlugins.isHoundAppActive(app()));
	}

	@Test
	public void memoryIsEnoughOnlyWithinBothLimitsInMB() {
		// maxMemory is in bytes, and shifting right by 20 gives megabytes; for example, 536870912
		// >> 20 = 512.
		int maxMb = (int) (Runtime.getRuntime().maxMemory() >> 20);
		assertTrue(HoundPlugins.isEnoughMemory(app(), maxMb, maxMb));
		assertFalse(HoundPlugins.isEnoughMemory(app(), 0, 1));
		// Asking for one megabyte more than the heap limit in the second argument is enough to
		// fail.
		assertFalse(HoundPlugins.isEnoughMemory(app(), maxMb, maxMb + 1));
	}

	@Test
	public void usableStorageIsTheLargerOfDataAndExternalInMB() {
		// 4096-byte blocks: 512 are 2 MB; 768000 are 3000 MB, past int's range in bytes.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 512, 512);
		// External storage has 256 free blocks, 1 MB, so the data directory's 2 MB is the larger
		// value.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 256, 256);
		assertEquals(2, HoundPlugins.getUsableStorageMB(app()));
		// External storage now exceeds the data directory, so the larger value switches to it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 768000, 768000);
		assertEquals(3000, HoundPlugins.getUsableStorageMB(app()));
	}

	@Test
	public void screenOnFollowsThePowerManager() {
		PowerManager pm = app().getSystemService(PowerManager.class);
		// The state is toggled both ways, so a fixed answer would fail one of the two assertions.
		shadowOf(pm).setIsInteractive(false);
		assertFalse(HoundPlugins.isScreenOn(app()));
		shadowOf(pm).setIsInteractive(true);
		assertTrue(HoundPlugins.isScreenOn(app()));
	}
}
