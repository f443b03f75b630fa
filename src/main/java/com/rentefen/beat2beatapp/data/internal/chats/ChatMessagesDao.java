/*
 * Declares the Room queries and writes for the chats_messages table. It offers a live stream of
 * one chat's messages, a single lookup by id, and inserts that replace rows on conflict. Deletes
 * work on one row, one chat or the whole table.
 */
package com.rentefen.beat2beatapp.data.internal.chats;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import io.reactivex.Flowable;

import java.util.List;

@Dao
public abstract class ChatMessagesDao {

    /**
     * Ordered by the stored create_date text in descending order. The Flowable emits again
     * whenever the table changes.
     */
    @Query("SELECT * FROM chats_messages WHERE chat_id =:chatId ORDER BY create_date DESC")
    public abstract Flowable<List<ChatMessageEntity>> getByChatId(String chatId);

    @Query("SELECT * FROM chats_messages WHERE id =:id")
    public abstract ChatMessageEntity getByIdSync(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<ChatMessageEntity> messages);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(ChatMessageEntity message);

    @Delete
    public abstract void delete(ChatMessageEntity message);

    /**
     * Runs clear inside one database transaction.
     */
    @Transaction
    public void clearForceData(){
        clear();
    }

    @Query("DELETE FROM chats_messages WHERE chat_id = :chatId")
    public abstract void clearMessages(String chatId);

    @Query("DELETE FROM chats_messages")
    public abstract void clear();
}
