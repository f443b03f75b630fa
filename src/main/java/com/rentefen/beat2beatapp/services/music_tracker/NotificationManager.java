/*
 * Creates the low-importance channel that the tracker's foreground notification uses on Android O
 * and later. It also opens the system screen where the user grants notification-listener access.
 * CHANNEL_ID is shared with the builder in MusicTrackerService, so both must refer to the same
 * channel.
 */
package com.rentefen.beat2beatapp.services.music_tracker;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class NotificationManager {

	public static final String CHANNEL_ID = "RenteFen_Channel";
	private final static String CHANNEL_NAME = "RenteFen";
	private final static String CHANNEL_DESCRIPTION = "Music Tracker";

	@RequiresApi(api = Build.VERSION_CODES.O)
	public static void createNotificationChannel(Context context) {

		// IMPORTANCE_LOW shows the notification without sound.
		NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_LOW);
		channel.setDescription(CHANNEL_DESCRIPTION);

		// Register the channel with the system; you can't change the importance
		// or other notification behaviors after this
		android.app.NotificationManager notificationManager = (android.app.NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// If the system service is unavailable, no channel is created.
		if (notificationManager != null) {
			notificationManager.createNotificationChannel(channel);
		}
	}

	/**
	 * Opens the system list of notification listeners, where the user enables access for this app.
	 */
	public static void openNotificationSettings(Context context) {
		final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
		context.startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
	}

}
