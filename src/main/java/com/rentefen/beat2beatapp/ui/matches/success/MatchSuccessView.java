/*
 * Shows the success card for a match. setMatch stores the match and its opponent, writes the name
 * with age, and loads each user's first photo into the two avatars. setOnMatchSuccessClickListener
 * routes send-message, skip, avatar and name taps to one listener. The handlers read the stored
 * opponent and match when tapped, so the listener can be set before or after setMatch. show and
 * hide fade the whole card in and out, and hide also removes it from layout when the fade ends.
 */
package com.rentefen.beat2beatapp.ui.matches.success;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.ui.views.AppButtonView;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class MatchSuccessView extends ConstraintLayout {
    /**
     * With a duration of 0, the fades in show and hide finish at once, so the card appears or
     * disappears immediately.
     */
    private static final int ANIMATION_DURATION_IN_MILLIS = 0;
    private ImageView avatarCurrent;
    private View avatarFakeButtonOpponent;
    private ImageView avatarOpponent;
    private TextView name;

    /**
     * Set by setMatch and read by the click handlers when a tap happens; null before the first
     * setMatch.
     */
    UserEntity opponentUser;
    MatchEntity match;

    private AppButtonView sendMessage;
    private View skip;

    public MatchSuccessView(Context context) {
        super(context);
        init(context);
    }

    public MatchSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MatchSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_match_success, this);
        setBackgroundResource(R.drawable.bg_match_view);
        // As a clickable view, the card consumes touches so they don't reach views underneath it.
        setClickable(true);

        name = findViewById(R.id.name);

        avatarCurrent = findViewById(R.id.avatar_current);
        avatarOpponent = findViewById(R.id.avatar_opponent);
        avatarFakeButtonOpponent = findViewById(R.id.avatar_fake_button_opponent);

        sendMessage = findViewById(R.id.send_message);
        skip = findViewById(R.id.skip);
    }

    public void setMatch(MatchEntity match, UserEntity currentUser) {
        this.match = match;
        opponentUser = match.user;
        String userName = opponentUser != null ? opponentUser.name : null;
        int userAge = opponentUser != null ? DateUtils.getAge(opponentUser.birthday) : 0;
        setName(userName, userAge);
        setAvatar(opponentUser, avatarOpponent);
        setAvatar(currentUser, avatarCurrent);
    }

    public void showSendMessageProgress(boolean show) {
        sendMessage.showProgress(show);
    }
    private void setName(String userName, int userAge) {
        // A null name clears the text but leaves the name view visible.
        if (userName == null) {
            name.setText(null);
            return;
        }
        // The age is always appended, so an age of 0 still shows, as in "Anna 0". Only the name
        // part gets the font's style.
        SpannableString spannable = new SpannableString(userName + " " + userAge);
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.opensans_extrabold);
        if (typeface != null) {
            spannable.setSpan(new StyleSpan(typeface.getStyle()), 0, userName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        name.setText(spannable);
    }
    private void setAvatar(UserEntity user, ImageView imageView) {
        // Uses the first photo's URL. A null user, a null list or an empty list falls back to an
        // empty URL, which leaves the stub placeholder.
        String imageUrl = user != null && user.getPhotos() != null && !user.getPhotos().isEmpty() ? user.getPhotos().get(0).url : "";
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_userpic_stub)
                .signature(new ObjectKey(imageUrl))
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // with(this) ties the request to this view. The URL signature keys the cache, so a changed
        // URL loads a fresh image.
        GlideApp
                .with(this)
                .load(imageUrl)
                .apply(options)
                .into(imageView);
    }

    public void setOnMatchSuccessClickListener(OnMatchSuccessClickListener onMatchViewClickListener) {
        // Handlers read opponentUser and match from the fields at tap time, so they follow the
        // latest setMatch.
        sendMessage.setOnClickListener(new RxClickDecorator(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onSendMessageClick(opponentUser);
            }
        }));
        skip.setOnClickListener(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onSkipClick();
            }
        });
        // The overlay on the opponent avatar and the name both lead to the same avatar action.
        avatarFakeButtonOpponent.setOnClickListener(new RxClickDecorator(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onAvatarClick(opponentUser, match);
            }
        }));
        name.setOnClickListener(new RxClickDecorator(v -> {
            if (onMatchViewClickListener != null) {
                onMatchViewClickListener.onAvatarClick(opponentUser, match);
            }
        }));
    }

    public void show() {    //установка экрана совпадения
        // Alpha is set to 0 before the card turns visible so the fade starts transparent. The
        // animator keeps its listener between animations, so setListener(null) drops hide's
        // listener, which would otherwise set GONE at the end of this fade.
        setAlpha(0.0f);
        setVisibility(VISIBLE);
        animate()
                .alpha(1.0f)
                .setDuration(ANIMATION_DURATION_IN_MILLIS)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(null)
                .start();
    }

    public void hide() {
        // The fade always starts from full opacity, whatever alpha an earlier fade left.
        setAlpha(1.0f);
        animate()
                .alpha(0.0f)
                .setDuration(ANIMATION_DURATION_IN_MILLIS)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The card leaves layout only when the fade ends; a cancelled fade leaves
                        // it visible.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                })
                .start();
    }

    /**
     * Actions on the success card. The user argument is the opponent taken from the match, and it
     * is null if the match had no user.
     */
    public interface OnMatchSuccessClickListener {
        void onSendMessageClick(UserEntity opponentUser);

        void onSkipClick();

        void onAvatarClick(UserEntity user, MatchEntity matchEntity);
    }
}
