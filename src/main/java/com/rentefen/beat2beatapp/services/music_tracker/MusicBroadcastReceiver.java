/*
 * Listens for track-change and play-state broadcasts from a fixed list of music players and passes
 * the title, artist and playing flag to SongsUseCase. getIntentFilter builds the exact action list
 * that the owning service registers with. onReceive then injects its use case from the
 * application's graph before it reads any extras. Each action is a player package prefix joined to
 * one of four suffixes, and onReceive acts only on actions that end with one of them. A track is
 * saved only when both title and artist are non-empty. The play state is saved only when the
 * intent carries a "playing" extra.
 */
package com.rentefen.beat2beatapp.services.music_tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;

import javax.inject.Inject;

import timber.log.Timber;

public class MusicBroadcastReceiver extends BroadcastReceiver {

	/**
	 * These are suffixes, not full actions. They are kept as four separate constants because
	 * ".metadatachanged" does not end with ".metachanged", and ".playbackstatechanged" does not
	 * end with ".playstatechanged". The last two are combined with a single prefix in the filter.
	 */
	private static final String METACHANGED = ".metachanged";
	private static final String METADATACHANGED = ".metadatachanged";
	private static final String PLAYSTATECHANGED = ".playstatechanged";
	private static final String PLAYBACKSTATECHANGED = ".playbackstatechanged";

	/**
	 * onReceive sets this field on every broadcast before using it, so it is never read
	 * uninjected.
	 */
	@Inject SongsUseCase songsUseCase;

	/**
	 * Фильтр широковещательных сообщений плееров о смене трека и состояния воспроизведения.
	 */
	public static IntentFilter getIntentFilter() {
		// IntentFilter matches whole action strings only. A player whose package prefix is not
		// listed here never reaches onReceive. Most prefixes are added with both a metadata suffix
		// and a state suffix, so that both kinds of event arrive.
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.android.music" + METACHANGED);
		filter.addAction("com.android.music" + PLAYSTATECHANGED);
		filter.addAction("com.soundcloud.android" + METACHANGED);
		filter.addAction("com.spotify.music" + METADATACHANGED);
		filter.addAction("com.spotify.music" + PLAYBACKSTATECHANGED);
		filter.addAction("com.samsung.MusicPlayer" + METACHANGED);
		filter.addAction("com.samsung.sec" + METACHANGED);
		filter.addAction("com.samsung.music" + METACHANGED);
		filter.addAction("com.samsung.sec.android.MusicPlayer" + METACHANGED);
		filter.addAction("com.samsung.MusicPlayer" + PLAYSTATECHANGED);
		filter.addAction("com.samsung.sec" + PLAYSTATECHANGED);
		filter.addAction("com.samsung.music" + PLAYSTATECHANGED);
		filter.addAction("com.samsung.sec.android.MusicPlayer" + PLAYSTATECHANGED);
		filter.addAction("deezer.android.app" + METACHANGED);
		filter.addAction("deezer.android.app" + PLAYSTATECHANGED);
		filter.addAction("com.maxmpz.audioplayer" + METACHANGED);
		filter.addAction("com.maxmpz.audioplayer" + PLAYSTATECHANGED);
		filter.addAction("com.nullsoft.winamp" + METACHANGED);
		filter.addAction("com.nullsoft.winamp" + PLAYSTATECHANGED);
		filter.addAction("com.kodarkooperativet.blackplayerfree" + METACHANGED);
		filter.addAction("com.kodarkooperativet.blackplayerex" + METACHANGED);
		filter.addAction("com.kodarkooperativet.blackplayerfree" + PLAYSTATECHANGED);
		filter.addAction("com.kodarkooperativet.blackplayerex" + PLAYSTATECHANGED);
		filter.addAction("com.jetappfactory.jetaudio" + METACHANGED);
		filter.addAction("com.jetappfactory.jetaudioplus" + METACHANGED);
		filter.addAction("com.jetappfactory.jetaudio" + PLAYSTATECHANGED);
		filter.addAction("com.jetappfactory.jetaudioplus" + PLAYSTATECHANGED);
		filter.addAction("in.krosbits.musicolet" + METACHANGED);
		filter.addAction("in.krosbits.musicolet" + PLAYSTATECHANGED);
		filter.addAction("com.kabouzeid.gramophone" + METACHANGED);
		filter.addAction("com.kabouzeid.gramophone" + PLAYSTATECHANGED);
		filter.addAction("another.music.player" + METACHANGED);
		filter.addAction("another.music.player" + PLAYSTATECHANGED);
		filter.addAction("com.simplecity.amp_pro" + METACHANGED);
		filter.addAction("com.simplecity.amp_pro" + PLAYSTATECHANGED);
		filter.addAction("com.rhmsoft.pulsar" + METACHANGED);
		filter.addAction("com.rhmsoft.pulsar" + PLAYSTATECHANGED);
		filter.addAction("com.rhmsoft.pulsar.pro" + METACHANGED);
		filter.addAction("com.rhmsoft.pulsar.pro" + PLAYSTATECHANGED);
		filter.addAction("com.foobar2000.foobar2000" + METACHANGED);
		filter.addAction("com.foobar2000.foobar2000" + PLAYSTATECHANGED);
		filter.addAction("com.musicplayer.playermusic" + METACHANGED);
		filter.addAction("com.musicplayer.playermusic" + PLAYSTATECHANGED);
		filter.addAction("com.rdio.android" + METACHANGED);
		filter.addAction("com.rdio.android" + PLAYSTATECHANGED);
		filter.addAction("com.rhapsody" + METACHANGED);
		filter.addAction("com.rhapsody" + PLAYSTATECHANGED);
		filter.addAction("com.jrtstudio.music" + METACHANGED);
		filter.addAction("com.jrtstudio.music" + PLAYSTATECHANGED);
		filter.addAction("com.jrtstudio.AnotherMusicPlayer" + METACHANGED);
		filter.addAction("com.jrtstudio.AnotherMusicPlayer" + PLAYSTATECHANGED);
		filter.addAction("com.htc.music" + METACHANGED);
		filter.addAction("com.htc.music" + PLAYSTATECHANGED);
		filter.addAction("fm.last.android" + METACHANGED);
		filter.addAction("fm.last.android" + PLAYSTATECHANGED);
		filter.addAction("com.lge.music" + METACHANGED);
		filter.addAction("com.lge.music" + PLAYSTATECHANGED);
		filter.addAction("com.sec.android.app.music" + METACHANGED);
		filter.addAction("com.sec.android.app.music" + PLAYSTATECHANGED);
		filter.addAction("com.andrew.apollo" + METACHANGED);
		filter.addAction("com.andrew.apollo" + PLAYSTATECHANGED);
		filter.addAction("com.amazon.mp3" + METACHANGED);
		filter.addAction("com.amazon.mp3" + PLAYSTATECHANGED);
		filter.addAction("com.e8tracks" + METACHANGED);
		filter.addAction("com.e8tracks" + PLAYSTATECHANGED);
		filter.addAction("com.doubleTwist.androidPlayer" + METACHANGED);
		filter.addAction("com.doubleTwist.androidPlayer" + PLAYSTATECHANGED);
		filter.addAction("com.tbig.playerpro" + METACHANGED);
		filter.addAction("com.tbig.playerpro" + PLAYSTATECHANGED);
		filter.addAction("com.tbig.playerprotrial" + METACHANGED);
		filter.addAction("com.tbig.playerprotrial" + PLAYSTATECHANGED);

		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The cast requires the application object to be a BeatApp. Injection runs on every call
		// because each broadcast is handled through this method, and the field must be set before
		// saveSong or savePlayingState is called.
		final BeatApp beatApp = (BeatApp) context.getApplicationContext();
		beatApp.injection().inject(this);

		final String action = intent.getAction();
		// An intent without an action is dropped before any extras are read or logged.
		if (action == null || action.isEmpty()) return;

		final String trackExtra = intent.getStringExtra("track");
		final String artistExtra = intent.getStringExtra("artist");
		// Missing extras become empty strings, so the isEmpty checks below never see null.
		final String artist = artistExtra != null ? artistExtra : "";
		final String track = trackExtra != null ? trackExtra : "";
		final boolean playing = intent.getBooleanExtra("playing", false);
		// getBooleanExtra returns false when the extra is absent, so hasExtra is what separates
		// "paused" from "no state sent". For example, an intent carrying only track and artist
		// leaves notifyPlaystate false and does not save a false playing state.
		final boolean notifyPlaystate = intent.hasExtra("playing");
		// Both fields are required. For example, track "Song" with an empty artist gives false,
		// and nothing is saved.
		final boolean notifyTrackData = !(artist.isEmpty() || track.isEmpty());

		Timber.tag("playstate").d("intent received: action: %s, title: %s, artist: %s", action, track, artist);
		if (notifyPlaystate) {
			Timber.tag("playstate").d("playing state changed: %b", playing);
		}

		// A single intent can update both the song and the play state. The song is saved first.
		if (action.endsWith(METACHANGED) ||
				action.endsWith(METADATACHANGED) ||
				action.endsWith(PLAYSTATECHANGED) ||
				action.endsWith(PLAYBACKSTATECHANGED)) {

			if (notifyTrackData) {
				songsUseCase.saveSong(track, artist);
			}

			if (notifyPlaystate) {
				songsUseCase.savePlayingState(playing);
			}

		}
	}
}
