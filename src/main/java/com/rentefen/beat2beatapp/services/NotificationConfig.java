/*
 * Immutable holder of four notification switches: push for new matches, push for messages, in-app
 * sounds and in-app vibration. Values are fixed at construction and read through package-private
 * getters.
 */
package com.rentefen.beat2beatapp.services;

class NotificationConfig {
	private final boolean notificationPushNewMatches;
	private final boolean notificationPushMessages;
	private final boolean notificationInappSounds;
	private final boolean notificationInappVibration;

	/**
	 * All four parameters are booleans, so passing them in the wrong order still compiles; keep
	 * the order matching the field names.
	 */
	NotificationConfig(boolean notificationPushNewMatches, boolean notificationPushMessages, boolean notificationInappSounds, boolean notificationInappVibration) {
		this.notificationPushNewMatches = notificationPushNewMatches;
		this.notificationPushMessages = notificationPushMessages;
		this.notificationInappSounds = notificationInappSounds;
		this.notificationInappVibration = notificationInappVibration;
	}

	boolean isNotificationPushNewMatches() {
		return notificationPushNewMatches;
	}

	boolean isNotificationPushMessages() {
		return notificationPushMessages;
	}

	boolean isNotificationInappSounds() {
		return notificationInappSounds;
	}

	boolean isNotificationInappVibration() {
		return notificationInappVibration;
	}
}
