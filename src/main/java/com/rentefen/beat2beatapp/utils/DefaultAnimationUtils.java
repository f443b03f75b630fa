/*
 * Fades views and drives a now-playing area that switches a Lottie wave animation, info texts and
 * a close control between active and inactive states. show, hide and hideAndShow animate alpha
 * over DURATION_ANIMATION, and the private setAnimationAnimation uses them to swap the wave file
 * and fade the close control. The two public track methods differ only in the file they pass for
 * the inactive wave.
 */
package com.rentefen.beat2beatapp.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.transition.TransitionManager;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.ui.profile.ProfileSupportedPlayersActivity;

public class DefaultAnimationUtils {

    /**
     * Length in milliseconds shared by every alpha fade in this class.
     */
    final static int DURATION_ANIMATION = 250; //ms

    private DefaultAnimationUtils() {
    }

    public static void stopAnimation(View view) {
        // Both the legacy view Animation and the ViewPropertyAnimator are stopped, so a following
        // show or hide is not overridden by a fade still running.
        view.clearAnimation();
        view.animate().cancel();
    }

    public static void show(final View v) {
        // Alpha is forced to 0 before the view becomes visible, so the fade always starts from
        // fully transparent.
        v.setAlpha(0f);
        v.setVisibility(View.VISIBLE);
        // Clearing the listener removes any end listener left by hide, which would otherwise set
        // the view GONE once this fade-in ends.
        v.animate()
                .alpha(1f)
                .setDuration(DURATION_ANIMATION)
                .setListener(null);
    }

    public static void hide(final View v) {
        v.animate()
                .alpha(0f)
                .setDuration(DURATION_ANIMATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Visibility changes only after the fade ends, so the view keeps its place
                        // in the layout while fading.
                        v.setVisibility(View.GONE);
                    }
                });
    }

    public static void hideAndShow(final View v, final Runnable action) {
        v.setAlpha(1f);
        v.animate()
                .alpha(0f)
                .setDuration(DURATION_ANIMATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The listener stays on the view's animator, so it fires again when the
                        // fade-in below ends. Alpha is then 1, and this guard keeps the action
                        // from running a second time.
                        if (v.getAlpha() == 1f) return;
                        action.run();
                        v.animate()
                                .alpha(1f)
                                .setDuration(DURATION_ANIMATION);
                    }
                });
    }

    public static Animation.AnimationListener getMainAnimationListener(final Context context, final LottieAnimationView lottieAnimationView) {

        return new Animation.AnimationListener() {
            // Per-listener flag, so the fade-out and file swap start only on the first end event
            // this listener receives.
            boolean viewIsGone;

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!viewIsGone) {
                    lottieAnimationView.setAnimation("wave_off.json");
                    lottieAnimationView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
                    viewIsGone = true;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationStart(Animation animation) {

            }
        };
    }

    /*1 - is Active, 2 - current song*/
    public static void updateTrackAnimation(Pair<Boolean, Song> animLotParams, TextView trackNameView, boolean wasActiveMode,
                                            LottieAnimationView bottomBackgroundAnimationView, boolean needAnimation, ViewGroup layout,
                                            TextView infoHeadline, TextView infoSubheadline, View closePlayedInfoFl) {
        setAnimationAnimation(animLotParams, trackNameView, wasActiveMode, bottomBackgroundAnimationView, needAnimation, layout, infoHeadline, infoSubheadline, closePlayedInfoFl, "wave.json", "wave_off.json");
    }

    public static void updateTrackAnimationTopPicks(Pair<Boolean, Song> animLotParams, TextView trackNameView, boolean wasActiveMode,
                                                    LottieAnimationView bottomBackgroundAnimationView, boolean needAnimation, ViewGroup layout,
                                                    TextView infoHeadline, TextView infoSubheadline, View closePlayedInfoFl) {
        setAnimationAnimation(animLotParams, trackNameView, wasActiveMode, bottomBackgroundAnimationView, needAnimation, layout, infoHeadline, infoSubheadline, closePlayedInfoFl, "wave.json", "wave_off_transparent.json");
    }

    private static void setAnimationAnimation(Pair<Boolean, Song> animLotParams, TextView trackNameView, boolean wasActiveMode,
                                              LottieAnimationView bottomBackgroundAnimationView, boolean needAnimation, ViewGroup layout,
                                              TextView infoHeadline, TextView infoSubheadline, View closePlayedInfoFl,
                                              String wavePath, String waveOffPath) {
        // The song in animLotParams must not be null, because its title and artist are read
        // directly.
        String title = animLotParams.second.getTitle();
        String artist = animLotParams.second.getArtistName();
        if (title != null && artist != null) {
            // If either part is empty, the two are joined without a separator so only the
            // non-empty one shows: artist "" and title "Song" give "Song", while both set give
            // "Artist - Song".
            String infoText = artist + title;
            if (!artist.isEmpty() && !title.isEmpty()) {
                infoText = String.format("%s - %s", artist, title);
            }
            trackNameView.setText(infoText);
        }

        String animationPath = waveOffPath;
        if (animLotParams.first) {
            animationPath = wavePath;
        }
        // The wave file is swapped through a fade out and back in only when the active state
        // differs from wasActiveMode, so repeated calls in the same state don't restart the
        // animation.
        if (wasActiveMode != animLotParams.first) {
            // The lambda needs an effectively final copy because animationPath is reassigned
            // above.
            String finalAnimationPath = animationPath;
            DefaultAnimationUtils.hideAndShow(bottomBackgroundAnimationView, () -> {
                bottomBackgroundAnimationView.setAnimation(finalAnimationPath);
                bottomBackgroundAnimationView.playAnimation();
            });

            if (needAnimation) {
                // Started before the text and visibility changes below, so the layout animates
                // them.
                TransitionManager.beginDelayedTransition(layout);
            }
        }

        if (animLotParams.first) {
            infoHeadline.setText(R.string.enjoy_your_music);
            infoSubheadline.setText(R.string.we_are_looking_musicmates);
            infoSubheadline.setOnClickListener(null);
            // Any running fade on the close control is stopped first, so an earlier show or hide
            // cannot override this one.
            DefaultAnimationUtils.stopAnimation(closePlayedInfoFl);
            DefaultAnimationUtils.show(closePlayedInfoFl);
        } else {
            infoHeadline.setText(R.string.find_a_musicmate);
            infoSubheadline.setText(R.string.open_your_favorites);
            // Links in the subheadline lose their underline and are drawn bold.
            FormatterUtils.stripUnderlines(infoSubheadline);
            // Tapping the subheadline while inactive opens the supported players screen; the
            // active branch removes this listener again.
            infoSubheadline.setOnClickListener(v -> layout.getContext().startActivity(ProfileSupportedPlayersActivity.newIntent(layout.getContext())));
            DefaultAnimationUtils.stopAnimation(closePlayedInfoFl);
            DefaultAnimationUtils.hide(closePlayedInfoFl);
        }
    }
}
