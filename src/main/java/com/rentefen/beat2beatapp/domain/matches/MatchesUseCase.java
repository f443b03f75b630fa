/*
 * Serves the matches screen: paged matches, like and reject actions, chat lookups and a socket
 * feed of new matches. The constructor connects the socket whenever the repository reports a
 * signed-in user. Separately, it keeps an in-memory map of message counts per user; removing a
 * user's entry publishes that count on a subject so listeners can adjust totals.
 */
package com.rentefen.beat2beatapp.domain.matches;

import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.matches.MatchMapper;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.sockets.SocketManager;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchesUseCase {

    private final Repository repository;
    private final SocketManager socketManager;
    private Map<String, Integer> messagesByUsers = new HashMap<>();
    private PublishSubject<Integer> removedMessages = PublishSubject.create();

    public MatchesUseCase(Repository repository, SocketManager socketManager) {
        this.repository = repository;
        this.socketManager = socketManager;
        // The socket connects on each true value from isUserSigned; false values are ignored.
        repository.isUserSigned()
                .subscribe(isUserSigned -> {
                    if(isUserSigned)socketManager.connect();
        });
    }

    public void updateSocketMatchesSubscriptions(boolean needToStop){
        socketManager.updateMatchesSubscriptions(needToStop);
    }

    public Single<Integer> getMatchesCount() {
        return repository.getMatchesCount().subscribeOn(Schedulers.io());
    }

    public Single<Pair<Integer, List<MatchEntity>>> getMatches(int page, int size) {
        // On a remote error the cached page with the same page and size is used. The cached Single
        // is built right away but subscribed only if the remote call fails.
        return repository.getMatches(page, size)
                .onErrorResumeNext(repository.getCachedMatches(page, size))
                .subscribeOn(Schedulers.io());
    }

    public Single<MatchEntity> like(String id) {
        return repository.like(id)
                .subscribeOn(Schedulers.io())
                .flatMap(match -> Single.just(match)
                        .map(MatchMapper.toMatchEntity()));
    }

    public Single<Boolean> reject(String id) {
        return repository.reject(id).subscribeOn(Schedulers.io());
    }

    public Flowable<ChatEntity> getChatById(String chatId){
        // Each fetched chat is also written to local storage through updateSingleChat as a side
        // effect.
        return repository.getChatById(chatId)
                .subscribeOn(Schedulers.io())
                .toFlowable()
                .doOnNext(chatEntity -> updateSingleChat(chatEntity).subscribe());
    }

    public Completable updateSingleChat(ChatEntity chat){
        return repository.updateSingleChat(chat);
    }

    public Flowable<Boolean> subscribeToNewMatches(){
        return socketManager.subscribeToNewMatches();
    }

    /**
     * A second call for the same userId replaces the stored count.
     */
    public void saveMessageWithUser(int messagesCount,String userId){
        messagesByUsers.put(userId,messagesCount);
    }

    public void removeMessagesByUser(String userId){
        // Unknown users are ignored, so nothing is published for them. A known user's count is
        // emitted once, and the entry is removed first, so a repeated call emits nothing.
        if(messagesByUsers.containsKey(userId)){
            int messagesCount = messagesByUsers.get(userId);
            messagesByUsers.remove(userId);
            removedMessages.onNext(messagesCount);
        }
    }

    /**
     * A PublishSubject delivers only to observers subscribed at the time of emission; earlier
     * removals are not replayed.
     */
    public PublishSubject<Integer> getRemovedMessages() {
        return removedMessages;
    }
}
