/*
 * Chat operations for the UI layer, built on a repository and a socket manager. Repository calls
 * are wrapped with subscribeOn(Schedulers.io()) and handed back as streams, so the caller decides
 * where results are observed. Incoming socket messages are stored in the repository before they
 * reach subscribers, and image upload chains file preparation, upload and a message send in one
 * stream. A set of chat ids flagged for forced refresh is the only mutable state. The constructor
 * also connects the socket once the repository reports a signed-in user.
 */
package com.rentefen.beat2beatapp.domain.chats;

import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.chats.UploadRequestBody;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.presentation.settings.ImageResource;
import com.rentefen.beat2beatapp.sockets.SocketManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class ChatsUseCase {
    private final Repository repository;
    private final SocketManager socketManager;
    /**
     * Chat ids flagged through setForceRefreshFlagForChat and read by isChatMustBeForceRefreshed;
     * adding an id twice keeps one entry and removing an absent id does nothing.
     */
    private Set<String> forceRefresh = new HashSet<>();

    public ChatsUseCase(Repository repository, SocketManager socketManager) {
        this.repository = repository;
        this.socketManager = socketManager;
        // Each true value from isUserSigned calls connect; false values leave the socket as it is.
        repository.isUserSigned()
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        socketManager.connect();
                    }
                });
    }

    public Flowable<Pair<List<ChatMessageEntity>, Boolean>> listMessages(String chatId, String cursor) {
        return repository.listMessages(chatId, cursor).subscribeOn(Schedulers.io()).toFlowable();
    }

    public Flowable<Pair<List<ChatMessageEntity>, Boolean>> listCachedMessages(String chatId) {
        return repository.getCachedMessagesByChatID(chatId).subscribeOn(Schedulers.io());
    }

    public Flowable<String> getMatchDescription(String matchId) {
        return repository.getMatchDescription(matchId).subscribeOn(Schedulers.io());
    }

    public Flowable<ChatMessageEntity> sendMessage(String message, String chatId) {
        return repository.sendMessage(message, chatId, false)
                .subscribeOn(Schedulers.io()).toFlowable();
    }

    public Flowable<ChatEntity> markAsRead(String chatId) {
        // After the repository marks the chat read, the returned chat entity is passed to
        // updateUnreadCount before subscribers receive it.
        return repository.markAsRead(chatId)
                .subscribeOn(Schedulers.io()).toFlowable()
                .doOnNext(repository::updateUnreadCount);
    }

    public void setForceRefreshFlagForChat(String chatId, boolean isForceRefresh) {
        if (isForceRefresh) {
            forceRefresh.add(chatId);
        } else {
            forceRefresh.remove(chatId);
        }
    }

    public boolean isChatMustBeForceRefreshed(String chatId) {
        return forceRefresh.contains(chatId);
    }

    public Flowable<ChatMessageEntity> subscribeToNewMessages() {
        // Each message is saved and set as its chat's last message before it is emitted
        // downstream, so subscribers reading the repository afterwards already find it there.
        return socketManager.subscribeToNewChatMessages()
                .doOnNext(message -> {
                    repository.saveMessage(message);
                    repository.updateLastMessageForChat(message);
                });
    }

    public void updateSocketConnectionState(boolean connect) {
        if (connect) {
            socketManager.connect();
        } else {
            socketManager.disconnect();
        }
    }

    public void updateSocketMessageSubscriptions(boolean isListenAllowed) {
        socketManager.updateMessagesSubscriptions(isListenAllowed);
    }

    public Single<Boolean> onBlockClicked(String matchUserId, String chatId) {
        return repository.blockUserAndDeleteConversation(matchUserId, chatId).subscribeOn(Schedulers.io());
    }

    public Observable<ChatMessageEntity> uploadImage(
            ImageResource res, String chatId, CompositeDisposable compositeDisposable, UploadImagesListener uploadImagesListener
    ) {
        // Steps run in order: a progress-reporting request body is built for the image file,
        // wrapped as the multipart part "file" with the file's name, uploaded, and the id the
        // upload returns is sent to the chat with the flag true, unlike sendMessage; the resulting
        // message entity is emitted.
        return Observable
                .just(res)
                .map(obj -> getFileUploadRequestBodyPair(compositeDisposable, uploadImagesListener, obj))
                .map(fileUploadRequestBodyPair -> MultipartBody.Part.createFormData("file",
                                                                                    fileUploadRequestBodyPair.first.getName(),
                                                                                    fileUploadRequestBodyPair.second))
                .flatMap(body -> repository.uploadUserImage(body).toObservable())
                .flatMap(photoId -> repository.sendMessage(photoId, chatId, true).toObservable())
                .subscribeOn(Schedulers.io());
    }

    public Observable<Throwable> getUndeliverableErrors() {
        return repository.getUndeliverableErrors()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Builds the upload body for the image's path and subscribes the listener to its progress on
     * the main thread; the subscription goes into the caller's CompositeDisposable, so clearing it
     * stops the progress callbacks.
     */
    @NotNull
    private Pair<File, UploadRequestBody> getFileUploadRequestBodyPair(
            CompositeDisposable compositeDisposable,
            UploadImagesListener uploadImagesListener,
            ImageResource obj
    ) {
        String path = obj.providePath();
        File file = new File(path);
        UploadRequestBody requestBody = new UploadRequestBody(file);
        compositeDisposable.add(requestBody.getProgressSubject()
                                    .subscribeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(progress -> {
                                        // Progress of exactly 100 counts as completion; every
                                        // other value, for example 40, is reported as an update
                                        // carrying that number.
                                        if (progress == 100) {
                                            uploadImagesListener.onImageUploadCompleted(path);
                                        } else {
                                            uploadImagesListener.onImageUploadUpdated(
                                                    path, progress);
                                        }
                                    }));
        return new Pair<>(file, requestBody);
    }

    /**
     * Both callbacks receive the path returned by ImageResource.providePath, which identifies the
     * image being uploaded.
     */
    public interface UploadImagesListener {
        void onImageUploadCompleted(String item);

        void onImageUploadUpdated(String item, int progress);
    }
}
