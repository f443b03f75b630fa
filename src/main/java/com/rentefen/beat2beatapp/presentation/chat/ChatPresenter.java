/*
 * Drives one chat screen. It loads pages of messages together with the other user's profile,
 * photos and match description. It also shows live messages for this chat, sends text, uploads
 * images with progress, and blocks the other user. Paging state is held in currentUpdateMark,
 * nextUpdateMark and hasMore: refreshUi reads the first and stores the other two, and onTopReached
 * moves the cursor forward. Most streams go into mCompositeDisposable, while the live-message and
 * undeliverable-error subscriptions are held apart; onDestroy disposes all three.
 * isImageSelectionInProgress, set by the picker callbacks, stops reloads while an image is being
 * chosen.
 */
package com.rentefen.beat2beatapp.presentation.chat;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;
import com.rentefen.beat2beatapp.presentation.settings.ImageResource;
import com.rentefen.beat2beatapp.ui.chat.ChatAdapter;
import com.rentefen.beat2beatapp.ui.chat.ImageHolder;
import com.rentefen.beat2beatapp.ui.settings.PickerClickCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Implements the picker, upload-progress, image-click and top-of-list callbacks, so the chat UI
 * reports these user actions straight to the presenter.
 */
@InjectViewState
public class ChatPresenter extends BasePresenter<ChatView> implements
        PickerClickCallback, ChatsUseCase.UploadImagesListener, ImageHolder.OnClickListener, ChatAdapter.OnTopReachedListener {

    private final String chatId;
    private final String conversationalistId;
    private final Repository repository;
    private final ChatsUseCase chatsUseCase;
    private final MatchesUseCase matchesUseCase;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Held outside the composite so onResume can replace it without cancelling other work.
     */
    private Disposable mUndeliverableErrorsSubscribtion;
    /**
     * Live incoming messages for this chat; created in the constructor, so it keeps running until
     * onDestroy.
     */
    private Disposable subscribtion;
    /**
     * Upload subscriptions keyed by local image path; an entry lives from the start of an upload
     * until completion, error or cancel, so a stop click can find it.
     */
    private Map<String, Disposable> imageUploadingDisposables = new HashMap<>();
    /**
     * Cursor passed to listMessages; it is empty for the first page.
     */
    private String currentUpdateMark = "";
    /**
     * Holds the updateMark of the last message of the latest non-empty page; it becomes the cursor
     * on the next onTopReached.
     */
    private String nextUpdateMark = "";
    private boolean hasMore;
    private boolean isImageSelectionInProgress;

    public ChatPresenter(String chatId, String conversationalistId, Repository repository,
                         ChatsUseCase chatsUseCase, MatchesUseCase matchesUseCase) {
        this.chatId = chatId;
        this.conversationalistId = conversationalistId;
        this.repository = repository;
        this.chatsUseCase = chatsUseCase;
        this.matchesUseCase = matchesUseCase;

        // Clears the force-refresh flag at creation; the first load comes from onFirstViewAttach,
        // and onResume reloads only if the flag is set again later.
        chatsUseCase.setForceRefreshFlagForChat(chatId, false);
        // The message stream is not limited to one chat, so it is filtered to this chatId and
        // rendered on the main thread.
        subscribtion = chatsUseCase.subscribeToNewMessages()
                .filter(chatMessageEntity -> chatMessageEntity.chatId.equals(chatId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatMessageEntity -> getViewState().renderNewMessage(chatMessageEntity));
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        refreshUi(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // subscribtion is non-null here because the constructor always assigns it.
        if (!subscribtion.isDisposed()) {
            subscribtion.dispose();
        }

        if (mUndeliverableErrorsSubscribtion != null && !mUndeliverableErrorsSubscribtion.isDisposed()) {
            mUndeliverableErrorsSubscribtion.dispose();
        }
        // Disposing the composite cancels loads, sends, blocks and uploads that are still running.
        dispose();
    }

    public void onPause() {
        // Pauses socket message delivery while the screen is hidden; onResume turns it back on.
        chatsUseCase.updateSocketMessageSubscriptions(false);
    }

    public void onResume() {
        chatsUseCase.updateSocketMessageSubscriptions(true);
        matchesUseCase.removeMessagesByUser(conversationalistId);
        // Marks the chat as read; both the result and any error are ignored.
        mCompositeDisposable.add(chatsUseCase.markAsRead(chatId)
                .subscribe(chatEntity -> {}, throwable -> {}));

        // Disposes the earlier error subscription, so repeated resumes keep only one listener.
        if (mUndeliverableErrorsSubscribtion != null && !mUndeliverableErrorsSubscribtion.isDisposed()) {
            mUndeliverableErrorsSubscribtion.dispose();
        }
        // On running out of memory, cancel one pending image upload and report the error
        mUndeliverableErrorsSubscribtion = chatsUseCase.getUndeliverableErrors().subscribe(throwable -> {
            // Errors of any other type are dropped without notice.
            if (throwable instanceof OutOfMemoryError) {
                if (!imageUploadingDisposables.isEmpty()) {
                    // HashMap order is not insertion order, so which upload gets cancelled is not
                    // defined.
                    onStopUploadClick(imageUploadingDisposables.keySet().iterator().next());
                }
                getViewState().renderError(throwable);
            }
        });

        // A flag set elsewhere asks for a full reload; it is cleared after the reload starts, so
        // the next resume skips it.
        if (chatsUseCase.isChatMustBeForceRefreshed(chatId)) {
            refreshUi(true);
            chatsUseCase.setForceRefreshFlagForChat(chatId, false);
        }
    }

    /**
     * Loads the page after currentUpdateMark; forceRefresh is passed on to the view and decides
     * whether a failure falls back to the cache.
     */
    private void refreshUi(boolean forceRefresh) {
        // Skipped while the picker is open; onImageSelected clears the flag 300 ms after a pick.
        if (isImageSelectionInProgress) {
            return;
        }

        mCompositeDisposable.add(
                getChatStateFlowable(chatsUseCase.listMessages(chatId, currentUpdateMark))
                        .compose(bindUntilDestroy())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(chatState -> {
                            // An empty page leaves nextUpdateMark and hasMore unchanged. For
                            // example, a page whose last message has updateMark m20 sets
                            // nextUpdateMark to m20, and the next onTopReached asks for messages
                            // from m20.
                            if (!chatState.messageEntities.isEmpty()) {
                                nextUpdateMark = chatState.messageEntities.get(chatState.messageEntities.size() - 1).updateMark;
                                hasMore = chatState.hasMore;
                            }
                            getViewState().renderMessages(chatState, forceRefresh);
                        }, throwable -> handleLoadingError(throwable, forceRefresh))
        );
    }

    /**
     * Zip pairs the nth user, the nth message page and the nth description, so a ChatState is
     * emitted only once all three sources have produced a value.
     */
    private Flowable<ChatState> getChatStateFlowable(Flowable<Pair<List<ChatMessageEntity>, Boolean>> flowable) {
        return Flowable.zip(
                getCashedUserWithPhotos()
                , flowable
                , chatsUseCase.getMatchDescription(chatId)
                , ChatState::new);
    }

    private Flowable<UserEntity> getCashedUserWithPhotos() {
        // The user lookup is shared and cached, so both zipped branches below read one fetch
        // instead of querying twice.
        Flowable<UserEntity> userCashedFlowable = repository.getUserById(conversationalistId)
                .toFlowable()
                .share()
                .cacheWithInitialCapacity(1)
                .subscribeOn(Schedulers.io());

        // switchMap loads the files for the fetched user id; the photos are set on that same user
        // object before it is emitted.
        return Flowable.zip(
                userCashedFlowable,
                userCashedFlowable
                        .map(userEntity -> userEntity.id)
                        .switchMap(id -> repository.getAllUserFiles(id).toFlowable())
                        .subscribeOn(Schedulers.io()), (userEntity, fileEntityList) -> {
                    userEntity.setPhotos(fileEntityList);
                    return userEntity;
                });
    }

    /**
     * Logs and shows the error; on a forced refresh it then renders cached messages instead, with
     * forceRefresh false.
     */
    private void handleLoadingError(Throwable t, boolean forceRefresh) {
        Timber.e(t);
        getViewState().renderError(t);
        if (forceRefresh) {
            mCompositeDisposable.add(
                    getChatStateFlowable(
                            chatsUseCase.listCachedMessages(chatId))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(chatState -> {
                                        hasMore = chatState.hasMore;
                                        getViewState().renderMessages(chatState, false);
                                    }
                            ));
        }
    }

    public void sendMessage(String text) {
        // Trims leading and trailing whitespace: "  hi there\n" becomes "hi there", and inner
        // spaces stay.
        String result = text.replaceAll("^\\s+", "").replaceAll("\\s+$", "");
        // The button stays disabled until the send succeeds or fails, and both branches enable it
        // again.
        getViewState().disableSendMessageButton(true);
        mCompositeDisposable.add(chatsUseCase.sendMessage(result, chatId)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(chatMessageEntity -> {
                    getViewState().renderNewMessage(chatMessageEntity);
                    getViewState().disableSendMessageButton(false);
                }, throwable -> {
                    getViewState().renderError(throwable);
                    getViewState().disableSendMessageButton(false);
                }));
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so a fresh one
     * replaces it.
     */
    private void dispose() {
        if (!mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
        mCompositeDisposable = new CompositeDisposable();
    }

    /**
     * The parameters shadow the fields, so the ids passed in are used rather than this chat's.
     */
    public void onBlockClicked(String conversationalistId, String chatId) {
        matchesUseCase.removeMessagesByUser(conversationalistId);
        mCompositeDisposable.add(
                chatsUseCase.onBlockClicked(conversationalistId, chatId)
                        .toFlowable()
                        .compose(bindUntilDestroy())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // A false result shows nothing to the user.
                            if (result) {
                                getViewState().onBlockSuccess(conversationalistId);
                            }
                        }, this.getViewState()::renderError));
    }

    @Override
    public void onImageSelectionStarted() {
        isImageSelectionInProgress = true;
    }

    @Override
    public void onImageSelected(int position, String path) {
        // Handler() binds to the calling thread's looper; the delay keeps reloads blocked for a
        // short time after the pick.
        new Handler().postDelayed(() -> {
            isImageSelectionInProgress = false;
        }, 300);
        // Shows the image at 0% before the upload reports any progress.
        getViewState().showUploadProgress(path, 0);
        uploadImageToServer(path);
    }

    @Override
    public void closeBottomSheet() {
        getViewState().closeBottomSheet();
    }

    private void uploadImageToServer(String path) {
        ImageResource.Local chatImage = new ImageResource.Local(path);
        // Passing this registers the presenter for the progress and completion callbacks below.
        final Disposable disposable = chatsUseCase.uploadImage(chatImage, chatId, mCompositeDisposable, this)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileEntity -> getViewState().completeUpload(path, fileEntity.image),
                        throwable -> handleUploadError(throwable, path));
        // Uploading the same path again replaces its map entry with the new subscription.
        imageUploadingDisposables.put(path, disposable);
        // Also added to the composite, so onDestroy cancels it.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onImageUploadCompleted(String path) {
        imageUploadingDisposables.remove(path);
        // No server path is known here, so the view gets null.
        getViewState().completeUpload(path, null);
    }

    @Override
    public void onImageUploadUpdated(String path, int progress) {
        getViewState().showUploadProgress(path, progress);
    }

    @Override
    public void onImageClick(@NonNull String uri) {
        getViewState().openFullscreenImage(uri);
    }

    @Override
    public void onStopUploadClick(@NonNull String imageUri) {
        Disposable disposable = imageUploadingDisposables.get(imageUri);
        // Unknown paths, and paths whose upload has already finished, are ignored.
        if (disposable != null) {
            disposable.dispose();
            imageUploadingDisposables.remove(imageUri);
            getViewState().removeUploadingImage(imageUri);
        }
    }

    @Override
    public void onRepeatClick(@NonNull String imageUri) {
        // The view resets the item first, then a new upload starts under the same path.
        getViewState().repeatUpload(imageUri);
        uploadImageToServer(imageUri);
    }

    private void handleUploadError(Throwable throwable, String imageUri) {
        // Once the entry is removed, a later stop click on this image does nothing.
        imageUploadingDisposables.remove(imageUri);
        getViewState().renderError(throwable);
        getViewState().handleUploadError(imageUri);
    }

    @Override
    public void onTopReached() {
        // There is no older page, so the scroll is ignored.
        if (!hasMore) {
            return;
        }
        currentUpdateMark = nextUpdateMark;
        // false marks this as an older page, which also turns off the cache fallback in
        // handleLoadingError.
        refreshUi(false);
    }
}
