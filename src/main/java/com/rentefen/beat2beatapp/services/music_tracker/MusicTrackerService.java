/*
 * Runs a foreground notification-listener service that collects what music apps are playing from
 * two sources: broadcasts caught by a MusicBroadcastReceiver, and media-session callbacks for
 * packages in TRACKING_APPS. The static start, stop and startNotificationListener helpers send
 * intents, and onStartCommand dispatches on their action. onCreate injects SongsUseCase, posts the
 * foreground notification, and registers both the receiver and the session listener. The static
 * sIsStarted flag is shared by these paths and decides whether a plain start must initialise the
 * service. The session listener keeps controllersMap in step with the active sessions, so each
 * tracked session holds one callback, and teardown unregisters them all.
 */
package com.rentefen.beat2beatapp.services.music_tracker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.ui.main.MainActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class MusicTrackerService extends NotificationListenerService {

	/**
	 * The id for startForeground. The platform requires it to be non-zero.
	 */
	private static final int MUSIC_TRACKER_FOREGROUND_SERVICE_ID = 123;

	private static final String ACTION_STOP_SERVICE = "stop";
	private static final String ACTION_START_NOTIFICATION_LISTENER = "start_notification_listener";

	/**
	 * This is static, so the static helpers can read it without an instance. It is set true at the
	 * end of onCreate and cleared by stop() and onDestroy.
	 */
	private static boolean sIsStarted;

	@Inject SongsUseCase songsUseCase;

	private final MusicBroadcastReceiver musicBroadcastReceiver = new MusicBroadcastReceiver();
	private boolean isReceiverRegistered;

	private MediaSessionManager.OnActiveSessionsChangedListener sessionListener;
	/**
	 * Keyed by session token. The stored callback is kept alongside its controller so it can be
	 * unregistered when the session disappears or the service stops.
	 */
	private final Map<MediaSession.Token, Pair<MediaController, MediaController.Callback>> controllersMap = new HashMap<>();
	/**
	 * Only media sessions from these packages get callbacks. Sessions from other packages are
	 * skipped in the listener.
	 */
	private static final Set<String> TRACKING_APPS = new HashSet<>();
	static {
		TRACKING_APPS.add("com.apple.android.music");
		TRACKING_APPS.add("com.miui.player");
		TRACKING_APPS.add("com.google.android.apps.youtube.music");
		TRACKING_APPS.add("com.aimp.player");
		TRACKING_APPS.add("com.amazon.mp3");
		TRACKING_APPS.add("ru.yandex.music");
		TRACKING_APPS.add("com.shazam.android");
		TRACKING_APPS.add("com.bandcamp.android");
	}

	public static void start(Context context) {
		context.startService(new Intent(context, MusicTrackerService.class));
	}

	/**
	 * Stopping goes through onStartCommand with a stop action, so the receiver and session
	 * listener are torn down before stopSelf. The flag is cleared right away rather than when the
	 * service finishes.
	 */
	public static void stop(Context context) {
		Intent intent = new Intent(context, MusicTrackerService.class);
		intent.setAction(ACTION_STOP_SERVICE);
		context.startService(intent);
		sIsStarted = false;
	}

	public static void startNotificationListener(Context context) {
		Intent intent = new Intent(context, MusicTrackerService.class);
		intent.setAction(ACTION_START_NOTIFICATION_LISTENER);
		context.startService(intent);
	}

	/**
	 * Does nothing when no repository is given or the notification-access dialog has not been
	 * shown yet. Otherwise it starts the service only if the flag is unset, and always requests
	 * the session listener again.
	 */
	public static void restartIfNeeded(Context context, @Nullable Repository repository) {
		if (repository == null) return;
		if (!repository.isNotificationAccessDialogShown()) return;

		if (!sIsStarted) {
			MusicTrackerService.start(context);
		}
		MusicTrackerService.startNotificationListener(context);
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Injection comes first because the receiver and session callbacks registered below call
		// songsUseCase.
		final BeatApp beatApp = (BeatApp) getApplication();
		beatApp.injection().inject(this);

		super.onCreate();
		// The foreground notification is posted before the receiver and listener are registered.
		startForeground(MUSIC_TRACKER_FOREGROUND_SERVICE_ID, buildNotification());
		startBroadcastReceiver();
		startNotificationListener();

		sIsStarted = true;
	}

	@Override
	public void onDestroy() {
		stopBroadcastReceiver();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			stopMediaSessionListener();
		}
		super.onDestroy();
		sIsStarted = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent skips all branches and falls through to the superclass result.
		if (intent != null) {
			String action = intent.getAction();
			if(Objects.equals(action, ACTION_STOP_SERVICE)) {
				stopBroadcastReceiver();

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					stopMediaSessionListener();
				}

				stopForeground(true);
				stopSelf();

			} else if (Objects.equals(action, ACTION_START_NOTIFICATION_LISTENER)) {
				startNotificationListener();

			} else if (!sIsStarted) {
				// Если пришел интент, а сервис не был запущен, инициализируем его
				onCreate();
			}


		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		super.onNotificationPosted(sbn);
	}

	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {
		super.onNotificationRemoved(sbn);
	}

	/**
	 * Below API 21 (Lollipop) this is a no-op, so only broadcasts are tracked there.
	 */
	public void startNotificationListener() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			startMediaSessionListener();
		}
	}

	/**
	 * Tapping the notification opens MainActivity. SINGLE_TOP with CLEAR_TOP reuses an existing
	 * instance instead of stacking a new one. On O and later the channel is created before the
	 * builder is given its id.
	 */
	private Notification buildNotification() {
		Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);

		NotificationCompat.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			NotificationManager.createNotificationChannel(getApplicationContext());
			builder = new NotificationCompat.Builder(getApplicationContext(),
					NotificationManager.CHANNEL_ID);

		} else {
			builder = new NotificationCompat.Builder(getApplicationContext());
		}

		    builder.setSmallIcon(R.drawable.ic_notification_small)
				   .setCategory(NotificationCompat.CATEGORY_SERVICE)
				   .setContentIntent(pendingNotificationIntent)
				   .setPriority(NotificationCompat.PRIORITY_DEFAULT)
				   .setSound(null)
				   .setContentTitle(getString(R.string.music_tracker_notification_title))
				   .setContentText(getString(R.string.music_tracker_notification_content));

		return builder.build();
	}

	/**
	 * The receiver is registered on the application context. stopBroadcastReceiver unregisters it
	 * from that same context.
	 */
	private void startBroadcastReceiver() {
		final IntentFilter intentFilter = MusicBroadcastReceiver.getIntentFilter();
		getApplicationContext().registerReceiver(musicBroadcastReceiver, intentFilter);
		isReceiverRegistered = true;
	}

	/**
	 * The flag is cleared before unregistering, so a second call returns early even if
	 * unregisterReceiver throws. The exception is only logged.
	 */
	private void stopBroadcastReceiver() {
		if (!isReceiverRegistered) return;
		isReceiverRegistered = false;

		try {
			getApplicationContext().unregisterReceiver(musicBroadcastReceiver);
		} catch (Exception e) {
			Timber.e(e);
		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void startMediaSessionListener() {
		// This drops the listener from an earlier call, so repeated calls do not stack listeners.
		if (sessionListener != null) {
			final MediaSessionManager previousManager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
			previousManager.removeOnActiveSessionsChangedListener(sessionListener);
		}
		sessionListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
			@Override
			public void onActiveSessionsChanged(@Nullable List<MediaController> controllers) {
				// Collects the tokens present in this update. The sweep below compares it with
				// controllersMap to find sessions that went away.
				final Set<MediaSession.Token> activeControllersSet = new HashSet<>();

				if (controllers != null) {
					for (MediaController controller : controllers) {
						if (!TRACKING_APPS.contains(controller.getPackageName())) continue;

						MediaSession.Token token = controller.getSessionToken();
						activeControllersSet.add(token);

						// A token already in the map keeps its existing callback, so a session is
						// never registered twice.
						if (controllersMap.containsKey(token)) {
							continue;
						}

						MediaController.Callback callback = new MediaController.Callback() {
							// These hold per-session last values, so repeated identical events are
							// not saved again.
							private String currentTitle, currentArtist;
							private Boolean currentPlaying;

							@Override
							public void onPlaybackStateChanged(@Nullable PlaybackState state) {
								super.onPlaybackStateChanged(state);
								if (state == null) return;

								boolean isPlaying = (state.getState() == PlaybackState.STATE_PLAYING);
								// For example, the first STATE_PLAYING saves true because
								// currentPlaying is null, a second STATE_PLAYING saves nothing,
								// and a following STATE_PAUSED saves false. Every state other than
								// STATE_PLAYING, including buffering, counts as not playing.
								if (currentPlaying == null || currentPlaying != isPlaying) {
									currentPlaying = isPlaying;
									Timber.d("playing=%s", isPlaying);
									Timber.tag("playstate").d("playstate changed from push: %b", isPlaying);

									songsUseCase.savePlayingState(isPlaying);
								}
							}

							@Override
							public void onMetadataChanged(@Nullable android.media.MediaMetadata metadata) {
								super.onMetadataChanged(metadata);
								if (metadata == null) return;

								String title = metadata.getString(android.media.MediaMetadata.METADATA_KEY_TITLE);
								String artist = metadata.getString(android.media.MediaMetadata.METADATA_KEY_ARTIST);
								// Falls back to the album artist when the artist key is empty.
								if (TextUtils.isEmpty(artist)) {
									artist = metadata.getString(android.media.MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
								}

								// Unlike the broadcast path, one non-empty field is enough here,
								// and the missing one is stored as "". For example, title "X" with
								// no artist and no album artist is saved as ("X", "").
								if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(artist)) {
									title = title != null ? title : "";
									artist = artist != null ? artist : "";
									if (!(Objects.equals(currentTitle, title) && Objects.equals(currentArtist, artist))) {
										currentTitle = title;
										currentArtist = artist;
										Timber.tag("playstate").d("metadata changed from push: title: %s, artist: %s", title, artist);

										songsUseCase.saveSong(title, artist);
									}
								}
							}
						};

						controller.registerCallback(callback);
						synchronized (controllersMap){
							controllersMap.put(token, new Pair<>(controller, callback));
						}
					}
				}

				// Each tracked session absent from this update has its callback unregistered and
				// is removed. A null controller list leaves the set empty, which removes every
				// entry.
				for (Iterator<Map.Entry<MediaSession.Token, Pair<MediaController, MediaController.Callback>>> iter = controllersMap.entrySet().iterator(); iter.hasNext();) {
					Map.Entry<MediaSession.Token, Pair<MediaController, MediaController.Callback>> entry = iter.next();

					if (!activeControllersSet.contains(entry.getKey())) {
						Pair<MediaController, MediaController.Callback> pair = entry.getValue();
						if (pair.first != null && pair.second != null) {
							pair.first.unregisterCallback(pair.second);
						}
						synchronized (controllersMap) {
							iter.remove();
						}
					}
				}

			}
		};

		// The listener is added only while this package is among the enabled notification
		// listeners. The component passed with it is this service, which must be such a listener.
		final boolean isNotificationAccessEnabled = NotificationManagerCompat.getEnabledListenerPackages(MusicTrackerService.this).contains(getPackageName());
		if (isNotificationAccessEnabled) {
			final MediaSessionManager mediaSessionManager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
			final ComponentName componentName = new ComponentName(this, getClass());

			// The previous listener is removed at the start of this method, so a single
			// registration remains when this method runs more than once.
			mediaSessionManager.removeOnActiveSessionsChangedListener(sessionListener);
			mediaSessionManager.addOnActiveSessionsChangedListener(sessionListener, componentName);

		}
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private void stopMediaSessionListener() {
		final MediaSessionManager mediaSessionManager = (MediaSessionManager) getApplicationContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
		mediaSessionManager.removeOnActiveSessionsChangedListener(sessionListener);
		synchronized (controllersMap) {
			for (Pair<MediaController, MediaController.Callback> pair : controllersMap.values()) {
				if (pair.first != null && pair.second != null) {
					pair.first.unregisterCallback(pair.second);
				}
			}
			controllersMap.clear();
		}
	}

}
