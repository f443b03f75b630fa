package com.rentefen.beat2beatapp.data;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.rentefen.beat2beatapp.data.internal.CollectionConverter;
import com.rentefen.beat2beatapp.data.internal.artists.ArtistDao;
import com.rentefen.beat2beatapp.data.internal.artists.ArtistEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessagesDao;
import com.rentefen.beat2beatapp.data.internal.chats.ChatsDao;
import com.rentefen.beat2beatapp.data.internal.file.FileEntity;
import com.rentefen.beat2beatapp.data.internal.genre.GenreDao;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchGenresEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchesDao;
import com.rentefen.beat2beatapp.data.internal.songs.SongDao;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserDao;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;

/**
 * The schema lives in the checked-in AppDatabase_Impl; the DAO getters are package-private
 * because only this package reads them.
 */
@Database(entities = {GenreEntity.class, UserEntity.class, FileEntity.class, UserFileEntity.class,
        UserGenreEntity.class, MatchEntity.class, MatchGenresEntity.class, SongEntity.class,
        ArtistEntity.class, ChatEntity.class, ChatMessageEntity.class}, version = 10, exportSchema = false)
@TypeConverters(CollectionConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    abstract GenreDao genreDao();

    abstract UserDao userDao();

    abstract MatchesDao matchDao();

    abstract SongDao songDao();

    abstract ArtistDao artistDao();

    abstract ChatsDao chatsDao();

    abstract ChatMessagesDao chatMessagesDao();
}
