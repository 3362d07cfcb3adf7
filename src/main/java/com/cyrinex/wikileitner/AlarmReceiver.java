/*
 * Answers any broadcast it receives by posting a review reminder notification. The fixed id 1
 * makes each new reminder replace the last one instead of stacking, and auto-cancel removes it
 * once it is tapped.
 */
package com.cyrinex.wikileitner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Notification notification = new Notification.Builder(context)
			.setSmallIcon(android.R.drawable.ic_popup_reminder)
			.setContentTitle("یادآوری لایتنر")
			.setContentText("وقت مرور کارتهای امروز است")
			.setAutoCancel(true)
			.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
