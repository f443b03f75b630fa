/*
 * Declares Room reads and writes for the chats table. It offers live Flowable reads and blocking
 * reads of all chats or one chat, plus upserts, single-column updates and deletes. Public wrappers
 * marked @Transaction call the package-private abstract queries, so code outside this package goes
 * through the wrappers.
 */
package com.rentefen.beat2beatapp.data.internal.chats;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class ChatsDao {

    @Query("SELECT * FROM chats")
    public abstract Flowable<List<ChatEntity>> getAll();

    @Query("SELECT * FROM chats")
    public abstract List<ChatEntity> getAllSync();

    /**
     * Runs the same query as getAll.
     */
    @Query("SELECT * FROM chats")
    public abstract Flowable<List<ChatEntity>> getAllChatsWithLimit();

    @Query("SELECT * FROM chats WHERE id =:chatId")
    public abstract Flowable<ChatEntity> getOne(String chatId);

    @Query("SELECT * FROM chats WHERE id =:chatId")
    public abstract ChatEntity getOneSync(String chatId);

    @Query("UPDATE chats SET has_more = :hasMore WHERE id =:chatId")
    public abstract void updateHasMoreMark(int hasMore, String chatId);

    /**
     * Inserts with REPLACE and then updates the same rows, both inside one transaction, so a
     * failure in either step rolls back both.
     */
    @Transaction
    public void upsertChats(List<ChatEntity> chats){
        insert(chats);
        update(chats);
    }

    @Transaction
    public void upsertChats (ChatEntity chats){
        insert(chats);
        update(chats);
    }


    /**
     * Uses the message's chatId to pick the chat row and the message's id as the new
     * last_message_id. No other column of the chat changes.
     */
    @Transaction
    public void updateLastMessage(ChatMessageEntity chatMessageEntity){
        updateLastMessage(chatMessageEntity.chatId, chatMessageEntity.id);
    }

    /**
     * Writes only the entity's mUnreadCount into the row with the entity's id.
     */
    @Transaction
    public void updateUnreadCount(ChatEntity chatEntity){
        updateUnreadCount(chatEntity.id, chatEntity.mUnreadCount);
    }

    @Transaction
    public void removeByIds(List<String> ids){
        deleteByIds(ids);
    }

    @Transaction
    public void removeById(String id){
        deleteById(id);
    }

    @Transaction
    public void clearForceData(){
        clear();
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(List<ChatEntity> chats);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract void insert(ChatEntity chats);

    /**
     * With REPLACE on update, a constraint conflict replaces the conflicting row instead of
     * aborting.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract void update(List<ChatEntity> chats);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract void update(ChatEntity chat);

    @Query("UPDATE chats SET last_message_id = :mLastMessageId WHERE id =:chatId")
    abstract void updateLastMessage(String chatId, String mLastMessageId);

    @Query("UPDATE chats SET unreadCount = :unreadCount WHERE id =:chatId")
    abstract void updateUnreadCount(String chatId, int unreadCount);

    @Query("DELETE FROM chats WHERE id = :chatId")
    abstract void deleteById(String chatId);

    /**
     * Room expands the list into one placeholder per id, so an empty list deletes nothing.
     */
    @Query("DELETE FROM chats WHERE id IN (:chatIds)")
    abstract void deleteByIds(List<String> chatIds);

    @Query("DELETE FROM chats")
    public abstract void clear();

}
