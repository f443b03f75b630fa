package com.rentefen.beat2beatapp.presentation.main;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.main.MainUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;
import com.rentefen.beat2beatapp.ui.ResultState;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import timber.log.Timber;

/**
 * Drives the main screen: the cached chat list refreshed from the server, the current user and
 * like countdown, the matches badge, live socket messages and matches, play state, and the
 * tracker, rate and Spotify prompts.
 */
@InjectViewState
public class MainPresenter extends BasePresenter<MainView> implements LikesUseCase.LikeUpdateClient {

    private static final String SPOTIFY_PACKAGE = "com.spotify.music";

    private final Repository repository;
    private final MainUseCase mainUseCase;
    private final MatchesUseCase matchesUseCase;
    private final SongsUseCase songsUseCase;
    private final LikesUseCase likesUseCase;
    private final ChatsUseCase chatsUseCase;

    /**
     * Ids of the chats last shown from the cache; a socket message for any other chat loads that
     * chat first. Only touched on the main thread.
     */
    private final Set<String> knownChatIds = new HashSet<>();

    private boolean gpsDialogDelayed;
    private boolean trackerStarted;
    private boolean notificationsDialogClosed;

    public MainPresenter(Repository repository, MainUseCase mainUseCase, MatchesUseCase matchesUseCase,
                         SongsUseCase songsUseCase, LikesUseCase likesUseCase, ChatsUseCase chatsUseCase) {
        this.repository = repository;
        this.mainUseCase = mainUseCase;
        this.matchesUseCase = matchesUseCase;
        this.songsUseCase = songsUseCase;
        this.likesUseCase = likesUseCase;
        this.chatsUseCase = chatsUseCase;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The Room stream emits again after every write to the chats table, so a remote refresh
        // reaches the list through it.
        addDisposable(mainUseCase.getCachedChatsWithLimit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chats -> {
                    knownChatIds.clear();
                    for (ChatEntity chat : chats) {
                        knownChatIds.add(chat.id);
                    }
                    getViewState().showContent(ResultState.withData(chats));
                }, Timber::e));

        addDisposable(songsUseCase.getPlaystateSubject()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(
                        state -> getViewState().updatePlaystate(state),
                        Functions.emptyConsumer()
                ));

        addDisposable(chatsUseCase.subscribeToNewMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNewMessage, Timber::e));

        // Each socket signal only says that something changed, so the count is fetched again. A
        // failed fetch is skipped and the stream stays alive.
        addDisposable(matchesUseCase.subscribeToNewMatches()
                .flatMapMaybe(signal -> matchesUseCase.getMatchesCount().toMaybe().onErrorComplete())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> getViewState().setMatchesCount(count), Timber::e));

        if (!repository.getIsSpotifyCheckMade() && repository.isApplicationInstalled(SPOTIFY_PACKAGE)) {
            getViewState().showSpotifyPopup();
        }
    }

    private void onNewMessage(ChatMessageEntity message) {
        if (knownChatIds.contains(message.chatId)) {
            getViewState().renderNewMessage(message);
            return;
        }

        // A message of a chat that is not cached yet: the chat is fetched and stored first.
        addDisposable(mainUseCase.getChatById(message.chatId)
                .flatMap(chat -> mainUseCase.updateSingleChat(chat).toSingleDefault(chat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chat -> {
                    knownChatIds.add(chat.id);
                    getViewState().renderNewChat(chat);
                }, Timber::e));
    }

    /**
     * Reloads chats, the matches count and the current user. Only a forced refresh reports a
     * failed chat load as an error; without any cached chats the error dialog is shown as well.
     */
    public void refreshUi(boolean force) {
        addDisposable(mainUseCase.getChatsRemote()
                .flatMap(chats -> mainUseCase.updateChats(chats).toSingleDefault(chats))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chats -> {
                    // An empty answer for an empty cache writes no row, so the cached stream
                    // does not emit again; the result is shown here instead.
                    if (chats.isEmpty()) {
                        getViewState().showContent(ResultState.withData(chats));
                    }
                    if (repository.isNeedToShowRateDialog(!chats.isEmpty())) {
                        getViewState().showRateDialog();
                    }
                }, throwable -> {
                    Timber.e(throwable);
                    if (force) {
                        getViewState().showError(throwable);
                    }
                    getViewState().showContent(ResultState.withError(throwable));
                    // The cache is read here, as its stream may not have answered yet.
                    addDisposable(Single.fromCallable(mainUseCase::getCachedChatsSync)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(cached -> {
                                if (cached.isEmpty()) {
                                    getViewState().showErrorEmptyState(throwable);
                                }
                            }, Timber::e));
                }));

        updateMatchesCount();

        // Falls back to the cached user when the request fails.
        addDisposable(repository.updateRemainingLikesAndTime()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userEntity -> {
                    getViewState().renderUserProfile(userEntity);
                    likesUseCase.update(userEntity.likeUses, userEntity.nextLikeUpdate);
                }, Timber::e));
    }

    private void updateMatchesCount() {
        addDisposable(matchesUseCase.getMatchesCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> getViewState().setMatchesCount(count), Timber::e));
    }

    /**
     * Not a lifecycle override: the view calls it from its own onResume.
     */
    public void onResume() {
        songsUseCase.onResume();
        likesUseCase.setClient(this);

        chatsUseCase.updateSocketConnectionState(true);
        chatsUseCase.updateSocketMessageSubscriptions(true);
        matchesUseCase.updateSocketMatchesSubscriptions(true);

        if (!repository.isNotificationAccessDialogShown()) {
            getViewState().startMusicTrackerService(false);
        } else if (!trackerStarted) {
            getViewState().startMusicTrackerService(true);
        } else {
            getViewState().startTrackNotifications();
        }
    }

    /**
     * The socket stays connected for the other screens; only this screen's listeners stop. The
     * likes client stays: LikesUseCase posts ticks that read it later, and the next screen to
     * resume sets its own.
     */
    public void onPause() {
        chatsUseCase.updateSocketMessageSubscriptions(false);
        matchesUseCase.updateSocketMatchesSubscriptions(false);
    }

    @Override
    public void updateLikesCountAndTime(int remaining, int maxLikes, Date time) {
        getViewState().updateLikeTime(time, remaining);
    }

    public void rateApp() {
        repository.setAppRated();
        getViewState().openGooglePlay();
    }

    /**
     * When notification access is already granted no dialog is shown, and the tracker starts on
     * the next resume.
     */
    public void setNotificationAccessDialogShown() {
        repository.setNotificationAccessDialogShown();
    }

    public void setGpsDialogDelayed(boolean delayed) {
        gpsDialogDelayed = delayed;
    }

    public boolean isGpsDialogDelayed() {
        return gpsDialogDelayed;
    }

    public void setTrackerStarted() {
        trackerStarted = true;
    }

    public void setSpotifyPopupShown() {
        repository.setSpotifyCheckMade();
    }

    /**
     * The view may call this twice for one close. Only the first call after the tracker started
     * turns the notification listener on.
     */
    public void onNotificationsDialogClosed() {
        if (trackerStarted && !notificationsDialogClosed) {
            notificationsDialogClosed = true;
            getViewState().startTrackNotifications();
        }
    }
}
