/*
 * Builds and posts the reminder notification when the alarm fires; tapping the notification starts
 * HomeActivity through a PendingIntent, and the notification clears itself on that tap.
 */
package jad.couple.photo.frame;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reminder alarm set by HomeActivity: posts a notification that opens the home screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent home_intent = new Intent(context, HomeActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT gives every reminder the same PendingIntent and
		// refreshes its intent each time, rather than making a new one.
		PendingIntent pending_intent = PendingIntent.getActivity(context, 0,
				home_intent, PendingIntent.FLAG_UPDATE_CURRENT);

		@SuppressWarnings("deprecation")
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.reminder_text))
				.setContentIntent(pending_intent)
				.setAutoCancel(true)
				.build();

		NotificationManager notification_manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is always 0, so a later reminder replaces one still showing instead
		// of stacking beside it.
		notification_manager.notify(0, notification);
	}
}
