/*
 * Gives the chat screens access to chats through Repository. Remote calls are moved to the io
 * scheduler, while cached and update calls are returned as the repository builds them, so the
 * subscriber chooses their thread.
 */
package com.rentefen.beat2beatapp.domain.main;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MainUseCase {

    private final Repository repository;

    public MainUseCase(Repository repository) {
        this.repository = repository;
    }

    /**
     * subscribeOn(io) moves the network call off the caller's thread.
     */
    public Single<List<ChatEntity>> getChatsRemote() {
        return repository.getChatsRemote().subscribeOn(Schedulers.io());
    }

    public Single<ChatEntity> getChatById(String chatId) {
        return repository.getChatById(chatId).subscribeOn(Schedulers.io());
    }

    public Flowable<List<ChatEntity>> getCachedChatsWithLimit() {
        return repository.getCashedChatsWithRange();
    }

    public Completable updateChats(List<ChatEntity> chats) {
        return repository.updateChats(chats);
    }

    public Completable updateSingleChat(ChatEntity chat) {
        return repository.updateSingleChat(chat);
    }

    /**
     * Returns directly on the calling thread, with no Rx scheduling.
     */
    public List<ChatEntity> getCachedChatsSync(){
        return repository.getCashedChatsSync();
    }
}
