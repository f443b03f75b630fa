/*
 * Builds the fixed list of music players the profile screen shows as supported, in the order they
 * are rendered. The list starts with a section title, then thirteen player rows, then a second
 * title flagged as a permission request, then seven more rows. Most rows receive an Android
 * package name, which GooglePlayRow turns into a store link. One row receives its link directly as
 * a plain Row. Each call builds a new mutable list.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.rentefen.beat2beatapp.R;

import java.util.ArrayList;
import java.util.List;

final class ProfileSupportedPlayerFactory {

    /**
     * The private constructor keeps the class from being instantiated, so all use goes through
     * create.
     */
    private ProfileSupportedPlayerFactory() {/*Do nothing*/}

    static List<ProfileSupportedPlayerItem> create() {
        final List<ProfileSupportedPlayerItem> supportedPlayers = new ArrayList<>();
        // This first title has its flag set to false, so it is a plain heading rather than a
        // permission request.
        supportedPlayers.add(new ProfileSupportedPlayerItem.Title(R.string.profile_player_subtitle, false));
        // Each GooglePlayRow pairs an icon resource and a name resource with a package name. The
        // third argument is a package id, not a link, because the constructor converts it.
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_google, R.string.player_google, "com.google.android.music"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_sound_cloud, R.string.player_sound_cloud, "com.soundcloud.android"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_spotify, R.string.player_spotify, "com.spotify.music"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_samsung, R.string.player_samsung, "com.sec.android.app.music"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_foobar, R.string.player_foobar, "com.foobar2000.foobar2000"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_deezer, R.string.player_deezer, "deezer.android.app"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_powerwinam, R.string.player_poweramp, "com.maxmpz.audioplayer"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_black_player, R.string.player_black_player, "com.kodarkooperativet.blackplayerex"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_jet, R.string.player_jet, "com.jetappfactory.jetaudio"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_pulsar, R.string.player_pulsar, "com.rhmsoft.pulsar"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_musicolet, R.string.player_musicolet, "in.krosbits.musicolet"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_phonograph, R.string.player_phonograph, "com.kabouzeid.gramophone"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_shuttle, R.string.player_shuttle, "another.music.player"));
        // Only this title has isPermissionRequestClicker set to true, and the seven rows after it
        // are grouped under it.
        supportedPlayers.add(new ProfileSupportedPlayerItem.Title(R.string.additional_permission_required, true));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_apple, R.string.player_apple, "com.apple.android.music"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_youtube_music, R.string.player_youtube, "com.google.android.apps.youtube.music"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_shazam, R.string.player_shazam, "com.shazam.android"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_amazon, R.string.player_amazon, "com.amazon.mp3"));
        // This entry is a plain Row, so its third argument is used as the link unchanged instead
        // of being treated as a package name.
        supportedPlayers.add(new ProfileSupportedPlayerItem.Row(R.drawable.ic_miui_music, R.string.player_miui, "https://xiaomi-music.en.uptodown.com/android"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_bandcamp, R.string.player_bandcamp, "com.bandcamp.android"));
        supportedPlayers.add(new ProfileSupportedPlayerItem.GooglePlayRow(R.drawable.ic_player_aimp, R.string.player_aimp, "com.aimp.player"));

        // The list holds twenty-two items: two titles and twenty rows.
        return supportedPlayers;
    }
}
