/*
 * Schedules UploadFTPDataService through a repeating RTC_WAKEUP alarm and cancels that alarm
 * again. StartSend registers the alarm only while no PendingIntent is cached in the static field.
 * StopSend cancels the alarm and clears the cache, so a later StartSend can schedule it again.
 */
package com.bravoria.actadigital.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class UploadFTPDataServiceManager {
	
	private static long miliSecondsInterval = 300000L; // 5 minutos
	/**
	 * Acts as the guard against scheduling twice: while it is non-null, StartSend does nothing.
	 */
	private static PendingIntent pendingIntent;

	public static void StartSend(Context ctx, Activity activity) {
		
		if (pendingIntent == null) {
			try {
				Intent intent = new Intent(ctx, UploadFTPDataService.class);
				// The same request code 0 and the same target intent let StopSend rebuild a
				// matching PendingIntent after the process restarts.
				pendingIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	
				Calendar updateTime = Calendar.getInstance();
				updateTime.setTimeInMillis(System.currentTimeMillis());
				// The first run is set about 50 ms from now, and later runs follow at the
				// interval.
				updateTime.add(Calendar.MILLISECOND, 50);
	
				alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(), miliSecondsInterval, pendingIntent);
			} catch (Exception e) {
				// Any scheduling failure clears the cache, so the next StartSend tries again.
				pendingIntent = null;
			}
		}
	}
	
	public static void StopSend(Context ctx) {
		// After the process was restarted by the alarm nothing is saved: the alarm's intent is
		// looked up again from the service's context, so the alarm is still cancelled.
		if (pendingIntent == null)
			pendingIntent = PendingIntent.getService(ctx, 0, new Intent(ctx, UploadFTPDataService.class), PendingIntent.FLAG_IMMUTABLE);
		if (pendingIntent != null) {
			try {
				AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
				alarmManager.cancel(pendingIntent);
				// If cancel throws, the empty catch ignores it and the cached intent stays set.
				pendingIntent = null;
			} catch (Exception ex) {
			}
		}
	}
}
