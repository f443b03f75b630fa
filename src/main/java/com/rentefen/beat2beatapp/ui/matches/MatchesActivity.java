/*
 * Shows a vertical stack of match cards, a success overlay for a new match, a block button and an
 * error view. The activity forwards card events, card-button taps and profile results to
 * MatchesPresenter. The presenter calls back through MatchesView methods such as showNextMatch,
 * reloadCards, showSucceedMatch and setActionsEnabled. The stack moves only from code:
 * showNextMatch briefly enables vertical scrolling, plays the swipe and schedules
 * presenter.onSwipeAnimationEnd after the animation duration, and onCardAppeared turns scrolling
 * off again. Whether the block button shows depends on the top card's view type and on whether the
 * success overlay is visible.
 */
package com.rentefen.beat2beatapp.ui.matches;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;

import com.appsflyer.AppsFlyerLib;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.presentation.matches.MatchesPresenter;
import com.rentefen.beat2beatapp.presentation.matches.MatchesView;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.matches.empty.MatchEmptyView;
import com.rentefen.beat2beatapp.ui.matches.loading.MatchLoadingView;
import com.rentefen.beat2beatapp.ui.matches.match.MatchView;
import com.rentefen.beat2beatapp.ui.matches.success.MatchSuccessView;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileSupportedPlayersActivity;
import com.rentefen.beat2beatapp.ui.views.NonTouchableCardStackView;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackListener;
import com.yuyakaido.android.cardstackview.Direction;
import com.yuyakaido.android.cardstackview.Duration;
import com.yuyakaido.android.cardstackview.StackFrom;
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting;
import com.yuyakaido.android.cardstackview.SwipeableMethod;

import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class MatchesActivity extends TrackingServiceActivity implements MatchesView, CardStackListener, MatchesAdapter.OnCardButtonsClickListener {

    /**
     * Shared by the swipe animation, the fade of the next card and the delay before
     * onSwipeAnimationEnd, so all three finish together.
     */
    private static final int ANIMATION_DURATION = Duration.Normal.duration;
    /**
     * Request code that ties onActivityResult to profiles opened from a card or from the success
     * overlay.
     */
    private static final int RC_PROFILE = 1001;

    /**
     * The profile result intent's action and extras are matched against these strings in
     * onActivityResult.
     */
    private static final String ACTION_USER_BLOCKED = "action_user_blocked";
    private static final String ACTION_USER_LIKED = "action_user_liked";
    private static final String ACTION_CHAT_BEGIN = "action_chat_begin";
    private static final String EXTRA_USER_ID = "user_id_extra";
    private static final String EXTRA_IS_ACCEPTED = "is_accepted_extra";
    private static final String EXTRA_CHAT_ID = "chat_id_extra";

    @InjectPresenter
    MatchesPresenter presenter;

    private CardStackLayoutManager cardStackLayoutManager;

    private MatchSuccessView matchSuccessView;
    private NonTouchableCardStackView cardStackView;
    private ErrorView errorLayout;
    private MatchesAdapter matchesAdapter;

    /**
     * Adapter position of the card last reported by onCardAppeared; updateBlockButtonVisibility
     * checks the view type at this position.
     */
    private int cardAppearedPosition;

    private AppCompatButton blockButton;

    /**
     * Created with no Looper argument, so the delayed onSwipeAnimationEnd runs on the thread that
     * constructed the activity; onDestroy removes the pending callback.
     */
    private final Handler handler = new Handler();
    private final Runnable onSwipeAnimationEndListener = () -> presenter.onSwipeAnimationEnd();

    /**
     * True while the success overlay is shown; while it is true, updateBlockButtonVisibility keeps
     * the block button hidden.
     */
    private boolean matchSuccessVisible;

    @Inject
    MatchesUseCase matchesUseCase;

    /**
     * Called by the MVP binder to build the presenter, so matchesUseCase and the inherited
     * repository must already be injected.
     */
    @ProvidePresenter
    MatchesPresenter getPresenter() {
        return new MatchesPresenter(matchesUseCase, repository);
    }

    public static Intent newIntent(@NonNull final Context context) {
        return new Intent(context, MatchesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection runs before this call because getPresenter reads matchesUseCase and repository
        // and must not see them unset.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        transparentStatusAndNavigation();
        final AppCompatImageButton backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new RxClickDecorator(view -> onBackPressed()));

        cardStackView = findViewById(R.id.card_stack_view);

        // The activity is both the context and the listener, so card events arrive in
        // onCardAppeared and the other CardStackListener methods below.
        cardStackLayoutManager = new CardStackLayoutManager(this, this);
        cardStackLayoutManager.setDirections(Direction.VERTICAL);
        // Two cards are drawn at a time; the card behind the top one is scaled by 0.867 and offset
        // by the translation interval.
        cardStackLayoutManager.setVisibleCount(2);
        cardStackLayoutManager.setTranslationInterval(14);
        cardStackLayoutManager.setScaleInterval(0.867f);
        cardStackLayoutManager.setStackFrom(StackFrom.Top);
        // Scrolling is off on both axes so drags do not move the stack; showNextMatch turns
        // vertical scrolling on only for its programmatic swipe.
        cardStackLayoutManager.setCanScrollHorizontal(false);
        cardStackLayoutManager.setCanScrollVertical(false);
        cardStackLayoutManager.setSwipeableMethod(SwipeableMethod.Automatic);
        cardStackView.setLayoutManager(cardStackLayoutManager);

        errorLayout = findViewById(R.id.activity_matches_error_view);

        final FrameLayout topButtonsLayout = findViewById(R.id.top_buttons_layout);
        final FrameLayout topButtonsClickableArea = findViewById(R.id.top_buttons_clickable_area);
        // Forward touches to the top buttons without consuming them
        topButtonsClickableArea.setOnTouchListener((v, event) -> {
            topButtonsLayout.dispatchTouchEvent(event);
            // Returning false leaves the event unconsumed by this listener, so the area's own
            // touch handling still runs after forwarding.
            return false;
        });

        matchesAdapter = new MatchesAdapter(this);
        cardStackView.setAdapter(matchesAdapter);
        // With no item animator, adapter updates appear at once instead of animating over cards
        // that are being swiped or faded.
        cardStackView.setItemAnimator(null);

        blockButton = findViewById(R.id.block_button);
        blockButton.setOnClickListener(new RxClickDecorator(view -> showBlockDialog()));

        matchSuccessView = findViewById(R.id.match_success_view);
        matchSuccessView.setOnMatchSuccessClickListener(new MatchSuccessView.OnMatchSuccessClickListener() {

            @Override
            public void onSkipClick() {
                hideSucceedMatch();
            }

            @Override
            public void onAvatarClick(UserEntity user, MatchEntity match) {
                // The match is cached in the presenter before the profile opens; the profile's
                // outcome comes back through onActivityResult with RC_PROFILE.
                presenter.putMatchToCache(match);
                startActivityForResult(ProfileActivity.newIntentFromMatches(MatchesActivity.this, user.id, match.mChatId, match.isAccepted), RC_PROFILE);
            }

            @Override
            public void onSendMessageClick(UserEntity user) {
                // The progress stays visible until stopChatLoading runs, which beginChatWithMatch
                // and showSucceedMatch both call.
                matchSuccessView.showSendMessageProgress(true);
                presenter.loadChat();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any pending onSwipeAnimationEnd so the presenter is not called after the activity
        // is destroyed.
        handler.removeCallbacks(onSwipeAnimationEndListener);
        super.onDestroy();
    }

    @Override
    public void onCardAppeared(View view, int position) {
        // Whatever kind of card becomes the top card gets fadeOut with zero duration, so it
        // reaches its end state at once even if showNextMatch started a timed fade on it.
        if (view instanceof MatchView) {
            MatchView matchView = (MatchView) view;
            matchView.setSwipeEnabled(true);
            matchView.fadeOut(0);
        }
        else if (view instanceof MatchEmptyView) {
            ((MatchEmptyView) view).fadeOut(0L);
        }
        else if (view instanceof MatchLoadingView) {
            ((MatchLoadingView) view).fadeOut(0L);
        }
        // Scrolling is closed again once a card has taken the top, so only the next showNextMatch
        // can move the stack.
        cardStackLayoutManager.setCanScrollVertical(false);
        cardAppearedPosition = position;
        updateBlockButtonVisibility();
        // The presenter gets the position, its view type and the total count; for example,
        // position 4 with an item count of 5 means the last card is on top.
        presenter.onCardAppeared(position, matchesAdapter.getItemViewType(position), matchesAdapter.getItemCount());
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        // A card that leaves the top has swiping disabled, which mirrors the enabling in
        // onCardAppeared.
        if (view instanceof MatchView) {
            ((MatchView) view).setSwipeEnabled(false);
        }
    }

    @Override
    public void like(MatchEntity match) {
        presenter.like(match);
    }

    @Override
    public void reject(MatchEntity match) {
        presenter.reject(match);
    }

    @Override
    public void skip() {

    }

    @Override
    public void showProfile(MatchEntity match, boolean accepted) {
        presenter.putMatchToCache(match);
        // Uses the accepted flag passed in by the card, not a value read from the match.
        startActivityForResult(ProfileActivity.newIntentFromMatches(this, match.userId, match.mChatId, accepted), RC_PROFILE);
    }

    @Override
    public void onSupportedMusicPlayersClick() {
        startActivity(ProfileSupportedPlayersActivity.newIntent(this));
    }

    @Override
    public void openChat(String chatId) {

    }

    @Override
    public void showHelpDialog() {
        // Tapping the apply button or anywhere on the main layout cancels the dialog, and the back
        // key also closes it because it is cancelable.
        final Dialog dialog = new Dialog(this, R.style.MatchesHelpDialog);
        dialog.setContentView(R.layout.layout_match_help);
        dialog.setCancelable(true);

        dialog.findViewById(R.id.apply).setOnClickListener(new RxClickDecorator(v -> dialog.cancel()));
        dialog.findViewById(R.id.main_layout).setOnClickListener(new RxClickDecorator(v -> dialog.cancel()));

        dialog.show();
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void onCardSwiped(Direction direction) {

    }

    @Override
    public void onCardRewound() {

    }

    @Override
    public void onCardCanceled() {

    }

    @Override
    public void showNextMatch(Direction direction) {
        // The unblock is scheduled before the swipe starts, so onSwipeAnimationEnd fires
        // ANIMATION_DURATION milliseconds after the most recent call.
        unblockUIDelayed();

        // Vertical scrolling must be on for swipe to move the card; onCardAppeared disables it
        // again for the new top card.
        cardStackLayoutManager.setCanScrollVertical(true);
        cardStackLayoutManager.setSwipeAnimationSetting(new SwipeAnimationSetting.Builder()
                .setDirection(direction)
                .setDuration(ANIMATION_DURATION)
                .build());
        cardStackView.swipe();

        // The view at top position + 1 is the card the swipe reveals, and it fades over the
        // swipe's duration. If that position is not laid out, findViewByPosition gives null and no
        // branch matches.
        final View nextView = cardStackLayoutManager.findViewByPosition(cardStackLayoutManager.getTopPosition() + 1);
        if (nextView instanceof MatchView) {
            ((MatchView) nextView).fadeOut(ANIMATION_DURATION);
        }
        else if (nextView instanceof MatchEmptyView) {
            ((MatchEmptyView) nextView).fadeOut(ANIMATION_DURATION);
        }
        else if (nextView instanceof MatchLoadingView) {
            ((MatchLoadingView) nextView).fadeOut(ANIMATION_DURATION);
        }
    }

    private void unblockUIDelayed() {
        // Removing the pending callback first keeps only one queued, so back-to-back swipes delay
        // the unblock until the last swipe ends.
        handler.removeCallbacks(onSwipeAnimationEndListener);
        handler.postDelayed(onSwipeAnimationEndListener, ANIMATION_DURATION);
    }

    @Override
    public void showSucceedMatch(MatchEntity match, UserEntity user) {
        // The same event name is reported to three analytics trackers before the overlay is filled
        // and shown.
        final String eventName = getString(R.string.match_event);
        AppsFlyerLib.getInstance().trackEvent(this, eventName, null);
        facebookEventLogger.logEvent(eventName);
        getAppMetrica().reportEvent(eventName);
        // Clears any send-message progress left over from an earlier overlay before the new match
        // is shown.
        stopChatLoading();
        matchSuccessVisible = true;
        updateBlockButtonVisibility();
        matchSuccessView.setMatch(match, user);
        matchSuccessView.show();
    }

    @Override
    public void hideSucceedMatch() {
        matchSuccessVisible = false;
        updateBlockButtonVisibility();
        matchSuccessView.hide();
    }

    @Override
    public void reloadCards(List<MatchEntity> matches, UserEntity currentUser, Map<String, GenreEntity> genresMap) {
        matchesAdapter.updateData(matches, currentUser, genresMap);
    }

    @Override
    public void loadNextCards(List<MatchEntity> matches) {
        matchesAdapter.addData(matches);
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // The block button, touches on the stack and the top card's own buttons are switched
        // together, so no action path stays open.
        blockButton.setEnabled(enabled);
        cardStackView.setTouchable(enabled);

        final View topView = cardStackLayoutManager.getTopView();
        if (topView instanceof MatchView) {
            ((MatchView) topView).setActionsEnabled(enabled);
        }
    }

    @Override
    public void showWarning(Throwable throwable) {
        errorBinding(errorLayout, throwable);
    }

    @Override
    public void showLoadingError(Throwable throwable) {
        // Adapter changes are posted to the stack view's message queue, so they run on the UI
        // thread after the current call returns; the next two methods do the same.
        cardStackView.post(() -> matchesAdapter.showLoadingError(resolveErrorMessage(throwable)));
    }

    @Override
    public void updateMatchesLoadingState(boolean hasItems) {
        cardStackView.post(() -> matchesAdapter.updateMatchesLoadingState(hasItems));
    }

    @Override
    public void showEmptyState() {
        cardStackView.post(() -> matchesAdapter.showEmptyState());
    }

    @SuppressLint("InflateParams")
    private void showBlockDialog() {
        // Inflated with a null parent; the AlertDialog supplies the container when the view is set
        // on it.
        final View dialogView = LayoutInflater.from(MatchesActivity.this).inflate(R.layout.block_dialog, null);
        ((TextView) dialogView.findViewById(R.id.dialog_title)).setText(R.string.block_dialog_this_user);
        final TextView dialogMessage = dialogView.findViewById(R.id.dialog_message);
        dialogMessage.setText(R.string.block_dialog_this_user_message);
        dialogMessage.setVisibility(View.VISIBLE);
        ((TextView) dialogView.findViewById(R.id.error_dialog_cancel)).setText(R.string.logout_dialog_cancel);
        ((TextView) dialogView.findViewById(R.id.error_dialog_delete)).setText(R.string.block_dialog_delete);
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(MatchesActivity.this);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        if (window != null) {
            // The window can be null, hence the check; a transparent background lets the inflated
            // layout's own shape show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialogView.findViewById(R.id.error_dialog_cancel).setOnClickListener(new RxClickDecorator(v -> alertDialog.dismiss()));
        dialogView.findViewById(R.id.error_dialog_delete).setOnClickListener(new RxClickDecorator(v -> {
            alertDialog.dismiss();
            // The user is looked up when delete is tapped, from whatever card is on top at that
            // moment; nothing is blocked if that card is not a MatchView.
            final String userId = getActiveMatchUserId();
            if (userId != null) {
                presenter.block(userId);
            }
        }));
    }

    @Nullable
    private String getActiveMatchUserId() {
        final MatchEntity activeMatch = getActiveMatch();
        return activeMatch != null ? activeMatch.userId : null;
    }

    @Nullable
    private MatchEntity getActiveMatch() {
        // Only a MatchView carries a match, so empty and loading cards on top give null.
        final View topView = cardStackLayoutManager.getTopView();
        if (topView instanceof MatchView) {
            return ((MatchView) topView).getMatch();
        }
        return null;
    }

    private void updateBlockButtonVisibility() {
        // The button is visible only when the appeared card is a match and the overlay is hidden;
        // INVISIBLE keeps its space in the layout.
        if (matchesAdapter.isMatchViewType(cardAppearedPosition) &&
                !matchSuccessVisible) {
            blockButton.setVisibility(View.VISIBLE);
        }
        else {
            blockButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRetryClick() {
        presenter.onRetryClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results for other request codes go to the superclass. RC_PROFILE results are acted on
        // only when they are RESULT_OK and carry an action.
        if (requestCode == RC_PROFILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getAction() != null) {
                    switch (data.getAction()) {
                        case ACTION_USER_BLOCKED: {
                            String userId = data.getStringExtra(EXTRA_USER_ID);
                            if (!TextUtils.isEmpty(userId)) {
                                // The presenter is told only if the blocked user is still on the
                                // top card, so a result for a card that has since changed is
                                // ignored.
                                if (userId.equals(getActiveMatchUserId())) {
                                    presenter.onBlocked(userId);
                                }
                            }
                            break;
                        }
                        case ACTION_USER_LIKED: {
                            final String userId = data.getStringExtra(EXTRA_USER_ID);
                            final boolean accepted = data.getBooleanExtra(EXTRA_IS_ACCEPTED, false);
                            final MatchEntity activeMatch = getActiveMatch();
                            final String activeUserId = activeMatch != null ? activeMatch.userId : null;
                            if (!TextUtils.isEmpty(userId) && userId.equals(activeUserId)) {
                                // A non-empty userId equal to activeUserId implies activeMatch is
                                // non-null here. The chat id from the result is written onto the
                                // live match before the presenter sees it.
                                activeMatch.mChatId = data.getStringExtra(EXTRA_CHAT_ID);
                                presenter.onLiked(activeMatch, accepted);
                            }
                            break;
                        }
                        case ACTION_CHAT_BEGIN: {
                            final String chatId = data.getStringExtra(EXTRA_CHAT_ID);
                            // If the extra is absent the chat id is null, and it is passed to the
                            // presenter as is.
                            presenter.loadChat(chatId);
                            break;
                        }
                    }
                }
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void beginChatWithMatch(ChatEntity chatEntity) {
        stopChatLoading();
        // With a null chat, only the progress is cleared and the screen stays open; otherwise this
        // screen finishes after starting the chat.
        if (chatEntity != null) {
            startActivity(ChatActivity.newIntent(this, chatEntity));
            finish();
        }
    }

    @Override
    public void stopChatLoading() {
        matchSuccessView.showSendMessageProgress(false);
    }
}
