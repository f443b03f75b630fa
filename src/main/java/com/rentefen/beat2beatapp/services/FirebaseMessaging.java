/*
 * Receives push messages, picks a notification builder from the "type" data key and shows a system
 * notification for each message it recognises. Each builder parses the "data" JSON with Gson,
 * builds a PendingIntent back stack and passes everything to sendNotification. sendNotification
 * loads an avatar with Glide, applies the sound and vibration preferences, derives a notification
 * id and, when a user id is given, saves that id through matchesUseCase. A subscription to
 * matchesUseCase.getRemovedMessages() cancels notifications by id. The injected fields must be set
 * in onCreate before any callback reads them.
 */
package com.rentefen.beat2beatapp.services;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.Preferences;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.domain.auth.File;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.picks.Match;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import timber.log.Timber;

public class FirebaseMessaging extends FirebaseMessagingService {

	/**
	 * The first entry is the delay before vibration starts, zero here, and the second is how long
	 * it vibrates.
	 */
	private static final long[] VIBRATE_PATTERN = {0, 500}; // vibrate for 500 milliseconds
	@Inject
	Repository repository;
	@Inject
	Preferences preferences;
	@Inject
	Gson gson;
	@Inject
	ChatsUseCase chatsUseCase;
	@Inject
	MatchesUseCase matchesUseCase;

	/**
	 * Created lazily by the first received message and disposed in onDestroy and onNewToken; null
	 * means no subscription is active.
	 */
	private Disposable messagesSubscription;

	@Override
	public void onCreate() {
		((BeatApp) getApplication()).injection().inject(this);
		// Injection runs before super.onCreate, so every @Inject field is set before any message
		// or token callback can use it.
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		if (messagesSubscription != null) {
			messagesSubscription.dispose();
			messagesSubscription = null;
		}
		super.onDestroy();
	}

	@Override
	public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
		// Subscribes once per service instance; each id the stream emits is cancelled as a
		// notification, the same kind of int id that sendNotification posts and saves.
		if (messagesSubscription == null) {
			messagesSubscription = matchesUseCase.getRemovedMessages()
				.subscribe(id -> {
					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id);
				});
		}

		Timber.d("remote message %s", remoteMessage.getData().toString());
		String type = remoteMessage.getData().get("type");
		// A missing type becomes the empty string so the switch on a null string cannot throw, and
		// it falls through to default.
		switch (type != null ? type : "") {
			case MessageType.MATCH_ACCEPTED:
				setMatchAcceptedNotification(remoteMessage);
				break;
			case MessageType.NEW_MATCH:
				setNewMatchNotification(remoteMessage);
				break;
			case MessageType.NEW_MESSAGE:
				setNewMessageNotification(remoteMessage);
				break;
			default:
				// Only messages with a notification payload are shown here; a data-only message of
				// unknown type shows nothing.
				if (remoteMessage.getNotification() != null) {
					PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
					sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), pendingIntent, null, "new notifications", null);
				}
				break;
		}
	}

	/**
	 * Scans every running task the system returns and reports true if any base activity belongs to
	 * this app's package, compared case-insensitively.
	 */
	public static boolean isRunning(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(Integer.MAX_VALUE);

		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (context.getPackageName().equalsIgnoreCase(task.baseActivity.getPackageName()))
				return true;
		}

		return false;
	}

	private void setNewMatchNotification(@NonNull RemoteMessage remoteMessage) {
		final Intent mainIntent = new Intent(this, MainActivity.class);
		final String matchesData = remoteMessage.getData().get("data");
		// The payload is a JSON array of matches; only the first match's user and that user's
		// first photo feed the notification.
		final List<Match> matches = gson.fromJson(matchesData, new TypeToken<List<Match>>() {}.getType());
		// The back stack puts MainActivity under MatchesActivity. Request code 0 with
		// FLAG_UPDATE_CURRENT makes each new-match notification reuse and update the same
		// PendingIntent.
		final PendingIntent pendingIntent = PendingIntent
			.getActivities(this, 0, new Intent[]{mainIntent, MatchesActivity.newIntent(this)}, PendingIntent.FLAG_UPDATE_CURRENT);
		final String title = getString(R.string.new_match_notification_title);
		final String body = getString(R.string.new_matches_message);
		User user = matches.get(0).getUser();
		sendNotification(title, body, pendingIntent, user.getPhotos().get(0).getUrl(), "new matches", user.getId());
	}

	private void setMatchAcceptedNotification(@NonNull RemoteMessage remoteMessage) {
		final Intent intent = new Intent(this, MainActivity.class);
		final String matchData = remoteMessage.getData().get("data");
		// Unlike the new-match payload, this one is a single match object rather than a list.
		final Match match = gson.fromJson(matchData, Match.class);

		final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		sendNotification(
			getString(R.string.accepted_match_notification_title),
			getString(R.string.accepted_match_message),
			pendingIntent,
			match.getUser().getPhotos().get(0).getUrl(),
			"accepted matches",
			match.getUser().getId());
	}

	/**
	 * tag both groups the notification and seeds its id; a non-null matchId makes the id unique
	 * per tag and user and is saved with it.
	 */
	private void sendNotification(@Nullable String title, @Nullable String body, @NonNull PendingIntent pendingIntent,
	                              @Nullable String avatarUrl, @NonNull String tag, @Nullable String matchId) {
		Bitmap avatar = null;
		if (avatarUrl != null) {
			try {
				// submit().get() blocks until Glide returns the circle-cropped bitmap or fails.
				avatar = GlideApp.with(this)
					.asBitmap()
					.centerInside()
					.load(avatarUrl)
					.apply(RequestOptions.circleCropTransform())
					.submit()
					.get();
			} catch (InterruptedException e) {
				// After an interruption the stub userpic is used instead of the remote avatar.
				avatar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_userpic_stub);
				e.printStackTrace();
			} catch (ExecutionException e) {
				// On an execution failure avatar stays null, so the notification is posted without
				// a large icon.
				e.printStackTrace();
			}
		}

		// The same channel id is used for the builder and for the channel created below on newer
		// platforms.
		final String channelId = getString(R.string.default_notification_channel_id);
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
			.setContentTitle(title)
			.setContentText(body)
			.setAutoCancel(true)
			.setGroup(tag)
			.setSmallIcon(R.drawable.ic_notification_small)
			.setContentIntent(pendingIntent);

		if (avatar != null) {
			notificationBuilder.setLargeIcon(avatar);
		}

		// Sound and vibration are set only when the matching preference is on; otherwise the
		// builder leaves them unset.
		if (preferences.getNotificationInAppSounds())
			notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		if (preferences.getNotificationInAppVibration())
			notificationBuilder.setVibrate(VIBRATE_PATTERN);

		NotificationManager notificationManager =
			(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel whose id already exists does not add a second channel, so
			// repeating this for every notification is harmless.
			NotificationChannel channel = new NotificationChannel(channelId,
				"Channel human readable title",
				NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		// Example: tag "new notifications" with no matchId gives id = "new
		// notifications".hashCode(), so each later generic notification replaces the previous one;
		// tag "new matches" with matchId "42" gives id = "new matches42".hashCode(), one
		// notification per tag and user.
		int id;
		if (matchId == null) {
			id = tag.hashCode();
		} else {
			id = (tag + matchId).hashCode();
			// Records the id with the user id in matchesUseCase; ids from getRemovedMessages are
			// the ones cancelled in onMessageReceived.
			matchesUseCase.saveMessageWithUser(id, matchId);
		}
		notificationManager.notify(id, notificationBuilder.build());
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		// The token is stored and uploaded only for a signed-in user and only when it differs from
		// the stored token.
		if (preferences.isUserSigned() && !token.equals(preferences.getPushToken())) {
			preferences.savePushToken(token);
			repository.setPushToken(token)
				.subscribe(() -> Timber.d("push token sent"), Timber::e);
		}
		// Drops the removed-messages subscription; the next received message creates a new one.
		if(messagesSubscription != null) {
			messagesSubscription.dispose();
			messagesSubscription = null;
		}
	}

	private void setNewMessageNotification(@NonNull RemoteMessage remoteMessage) {
		final Intent mainIntent = new Intent(this, MainActivity.class);
		final String messageData = remoteMessage.getData().get("data");
		// The payload holds the message and its chat; the sender becomes a UserEntity that is
		// attached to the ChatEntity.
		NewMessage message = gson.fromJson(messageData, NewMessage.class);
		UserEntity user = UserEntity.toEntity(message.message.getSender(), false, 0, false);
		ChatEntity chatEntity = ChatEntity.toEntity(message.chat, user, "");
		chatEntity.user = user;
		// The message is stored and the chat's last message updated before the open-chat check, so
		// local data is updated even when no notification is shown.
		repository.saveMessage(ChatMessageEntity.toEntity(message.message, ""));
		repository.updateLastMessageForChat(ChatMessageEntity.toEntity(message.message, null));

		// No notification when the app has a running task and the sender's chat is marked open in
		// preferences.
		if (isRunning(getApplication()) && preferences.isUserChatOpened(message.message.getSenderId()))
			return;

		// chatEntity.mUnreadCount selects the plural form and also fills the format argument.
		String title = String.format(
			getResources()
				.getQuantityString(R.plurals.new_message_notifications_mask, chatEntity.mUnreadCount), chatEntity.mUnreadCount);
		String body;
		// A message with at least one photo shows the photo label after the sender name instead of
		// its text.
		if (message.message.getPhotos() != null && message.message.getPhotos().size() != 0)
			body = String.format("%s: %s", user.name, getString(R.string.new_photo));
		else
			body = String.format("%s: %s", user.name, message.message.getBody());

		String avatar = user.getPhotos().get(0).url;
		// The request code is the chat id's hash, so each chat keeps its own PendingIntent instead
		// of FLAG_UPDATE_CURRENT overwriting one chat's target with another's.
		PendingIntent intent = PendingIntent.getActivities(this, message.chat.getId().hashCode(), new Intent[]{mainIntent, ChatActivity.newIntent(this, chatEntity)}, PendingIntent.FLAG_UPDATE_CURRENT);
		// Marks the chat for a forced refresh through chatsUseCase before the notification is
		// posted.
		chatsUseCase.setForceRefreshFlagForChat(chatEntity.id, true);
		// The chat id is the tag, so notifications group per chat and the id is the hash of chat
		// id plus sender id.
		sendNotification(title, body, intent, avatar, message.chat.getId(), user.id);
	}

	/**
	 * Values of the "type" data key that onMessageReceived switches on.
	 */
	public interface MessageType {
		String NEW_MESSAGE = "newMessage";
		String NEW_MATCH = "newMatch";
		String MATCH_ACCEPTED = "matchAccepted";
	}
}
