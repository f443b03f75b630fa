/*
 * Implements the Room database for the app. It creates, validates and opens an SQLite schema of
 * eleven tables, and it hands out one lazily built DAO object per data area. createOpenHelper
 * wraps a RoomOpenHelper whose delegate holds the schema: createAllTables builds every table on a
 * fresh file, dropAllTables removes them, and validateMigration compares each live table against
 * the expected one after a migration. onOpen stores the opened database in mDatabase before it
 * starts the invalidation tracker, whose table list from createInvalidationTracker names the same
 * eleven tables. clearAllTables empties every table in one transaction and then compacts the file,
 * while the seven DAO getters cache their objects in volatile fields and use this instance as
 * their shared lock.
 */
package com.rentefen.beat2beatapp.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.rentefen.beat2beatapp.data.internal.artists.ArtistDao;
import com.rentefen.beat2beatapp.data.internal.artists.ArtistDao_Impl;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessagesDao;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessagesDao_Impl;
import com.rentefen.beat2beatapp.data.internal.chats.ChatsDao;
import com.rentefen.beat2beatapp.data.internal.chats.ChatsDao_Impl;
import com.rentefen.beat2beatapp.data.internal.genre.GenreDao;
import com.rentefen.beat2beatapp.data.internal.genre.GenreDao_Impl;
import com.rentefen.beat2beatapp.data.internal.matches.MatchesDao;
import com.rentefen.beat2beatapp.data.internal.matches.MatchesDao_Impl;
import com.rentefen.beat2beatapp.data.internal.songs.SongDao;
import com.rentefen.beat2beatapp.data.internal.songs.SongDao_Impl;
import com.rentefen.beat2beatapp.data.internal.user.UserDao;
import com.rentefen.beat2beatapp.data.internal.user.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Unchecked and deprecation warnings are silenced for the whole class, and the class is final, so
 * the schema and DAO wiring below cannot be overridden further.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances, one for each getter at the end of the class. Each starts null and is set
  // only once, inside synchronized(this). Being volatile lets a getter read the field without
  // locking and still see a fully constructed object published by another thread.
  private volatile GenreDao _genreDao;

  private volatile UserDao _userDao;

  private volatile MatchesDao _matchesDao;

  private volatile SongDao _songDao;

  private volatile ArtistDao _artistDao;

  private volatile ChatsDao _chatsDao;

  private volatile ChatMessagesDao _chatMessagesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 10 given to Delegate is the schema version. A new file goes through createAllTables and
    // then onCreate, while an older file runs its migrations and is then checked by
    // validateMigration. The first of the two hash strings passed at the end of this expression
    // must equal the one written into room_master_table in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table is created with IF NOT EXISTS and backtick-quoted names, so keyword-like
        // columns such as `order` and `range` are accepted. The column types and NOT NULL flags
        // here must match the TableInfo columns in validateMigration exactly, or the check after a
        // migration throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `genres` (`id` TEXT NOT NULL, `name` TEXT, `order` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`id` TEXT NOT NULL, `login` TEXT, `name` TEXT, `email` TEXT, `birthday` TEXT, `gender` TEXT, `role` TEXT, `bio` TEXT, `searchDistance` INTEGER NOT NULL, `searchMinAge` INTEGER NOT NULL, `searchMaxAge` INTEGER NOT NULL, `searchGender` TEXT, `likeUses` INTEGER NOT NULL, `nextLikeUpdate` TEXT, `distance` REAL NOT NULL, `status` TEXT, `createDate` TEXT, `updateDate` TEXT, `isDeleted` INTEGER NOT NULL, `isBlocked` INTEGER NOT NULL, `isCurrentUser` INTEGER NOT NULL, `order` INTEGER NOT NULL, `isPick` INTEGER NOT NULL, `messagePush` INTEGER NOT NULL, `matchPush` INTEGER NOT NULL, `sound` INTEGER NOT NULL, `vibration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `files` (`id` TEXT NOT NULL, `url` TEXT, `name` TEXT, `type` TEXT, `contentLength` INTEGER NOT NULL, `contentType` TEXT, `createDate` TEXT, `isDeleted` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // user_files, and songs and artists below, use INTEGER AUTOINCREMENT keys that SQLite
        // assigns on insert. The other tables key on NOT NULL TEXT ids that each insert must
        // supply.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_id` TEXT, `url` TEXT, `name` TEXT, `type` TEXT, `contentLength` INTEGER NOT NULL, `contentType` TEXT, `createDate` TEXT, `isDeleted` INTEGER NOT NULL, `user_id` TEXT, `order` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_genres` (`id` TEXT NOT NULL, `genre_id` TEXT NOT NULL, `user_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `matches` (`id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `type` TEXT NOT NULL, `order` INTEGER NOT NULL, `range` TEXT, `chat_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `matched_genres` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `genre_id` TEXT NOT NULL, `match_id` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `artist` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `artists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`id` TEXT NOT NULL, `last_message_id` TEXT, `user_id` TEXT, `unreadCount` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `create_date` TEXT, `last_message_create_date` TEXT, `range` TEXT, `has_more` INTEGER NOT NULL, `match_description` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chats_messages` (`id` TEXT NOT NULL, `type` TEXT, `chat_id` TEXT, `sender_id` TEXT, `body` TEXT, `image` TEXT, `create_date` TEXT, `update_mark` TEXT, `is_deleted` INTEGER NOT NULL, `range` TEXT, PRIMARY KEY(`id`))");
        // room_master_table records the schema identity hash. INSERT OR REPLACE on a fixed id
        // overwrites that one row instead of adding a second on repeated calls.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '895dfa786d2683270731a209d6dd346c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `genres`");
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `files`");
        _db.execSQL("DROP TABLE IF EXISTS `user_files`");
        _db.execSQL("DROP TABLE IF EXISTS `user_genres`");
        _db.execSQL("DROP TABLE IF EXISTS `matches`");
        _db.execSQL("DROP TABLE IF EXISTS `matched_genres`");
        _db.execSQL("DROP TABLE IF EXISTS `songs`");
        _db.execSQL("DROP TABLE IF EXISTS `artists`");
        _db.execSQL("DROP TABLE IF EXISTS `chats`");
        _db.execSQL("DROP TABLE IF EXISTS `chats_messages`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase must be set before internalInitInvalidationTracker, which prepares change
        // tracking on this connection. User onOpen callbacks run last, so any queries they make
        // already happen with tracking active.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before migrations run. This schema declares no
        // FTS shadow tables, as the empty map in createInvalidationTracker shows.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map is sized for the five genres columns. The comparison goes by column name, so the
        // order of the puts does not matter.
        final HashMap<String, TableInfo.Column> _columnsGenres = new HashMap<String, TableInfo.Column>(5);
        // Each Column takes a name, a declared type, a not-null flag and a primary key position.
        // id gets position 1 because it is the only key column, and every other column gets 0.
        _columnsGenres.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsGenres.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsGenres.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsGenres.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0));
        _columnsGenres.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0));
        // The expected table has no foreign keys and no indices, so a migration that adds either
        // can make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysGenres = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGenres = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGenres = new TableInfo("genres", _columnsGenres, _foreignKeysGenres, _indicesGenres);
        // TableInfo.read looks at the table as it exists after migrations ran. A table that is
        // missing reads back with no columns, so it fails the comparison as well.
        final TableInfo _existingGenres = TableInfo.read(_db, "genres");
        if (!_infoGenres.equals(_existingGenres)) {
          throw new IllegalStateException("Migration didn't properly handle genres(com.rentefen.beat2beatapp.data.internal.genre.GenreEntity).\n"
                  + " Expected:\n" + _infoGenres + "\n"
                  + " Found:\n" + _existingGenres);
        }
        // users has 27 columns, which matches both this capacity and the CREATE statement.
        // distance is its only REAL column. A column added to this table has to appear both here
        // and in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(27);
        _columnsUsers.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUsers.put("login", new TableInfo.Column("login", "TEXT", false, 0));
        _columnsUsers.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", false, 0));
        _columnsUsers.put("birthday", new TableInfo.Column("birthday", "TEXT", false, 0));
        _columnsUsers.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        _columnsUsers.put("role", new TableInfo.Column("role", "TEXT", false, 0));
        _columnsUsers.put("bio", new TableInfo.Column("bio", "TEXT", false, 0));
        _columnsUsers.put("searchDistance", new TableInfo.Column("searchDistance", "INTEGER", true, 0));
        _columnsUsers.put("searchMinAge", new TableInfo.Column("searchMinAge", "INTEGER", true, 0));
        _columnsUsers.put("searchMaxAge", new TableInfo.Column("searchMaxAge", "INTEGER", true, 0));
        _columnsUsers.put("searchGender", new TableInfo.Column("searchGender", "TEXT", false, 0));
        _columnsUsers.put("likeUses", new TableInfo.Column("likeUses", "INTEGER", true, 0));
        _columnsUsers.put("nextLikeUpdate", new TableInfo.Column("nextLikeUpdate", "TEXT", false, 0));
        _columnsUsers.put("distance", new TableInfo.Column("distance", "REAL", true, 0));
        _columnsUsers.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsUsers.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsUsers.put("updateDate", new TableInfo.Column("updateDate", "TEXT", false, 0));
        _columnsUsers.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        _columnsUsers.put("isBlocked", new TableInfo.Column("isBlocked", "INTEGER", true, 0));
        _columnsUsers.put("isCurrentUser", new TableInfo.Column("isCurrentUser", "INTEGER", true, 0));
        _columnsUsers.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsUsers.put("isPick", new TableInfo.Column("isPick", "INTEGER", true, 0));
        _columnsUsers.put("messagePush", new TableInfo.Column("messagePush", "INTEGER", true, 0));
        _columnsUsers.put("matchPush", new TableInfo.Column("matchPush", "INTEGER", true, 0));
        _columnsUsers.put("sound", new TableInfo.Column("sound", "INTEGER", true, 0));
        _columnsUsers.put("vibration", new TableInfo.Column("vibration", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        if (!_infoUsers.equals(_existingUsers)) {
          throw new IllegalStateException("Migration didn't properly handle users(com.rentefen.beat2beatapp.data.internal.user.UserEntity).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        // files keys on a TEXT id, and contentLength and isDeleted are its only NOT NULL columns
        // besides id.
        final HashMap<String, TableInfo.Column> _columnsFiles = new HashMap<String, TableInfo.Column>(8);
        _columnsFiles.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsFiles.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsFiles.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFiles.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsFiles.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0));
        _columnsFiles.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0));
        _columnsFiles.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsFiles.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFiles = new TableInfo("files", _columnsFiles, _foreignKeysFiles, _indicesFiles);
        final TableInfo _existingFiles = TableInfo.read(_db, "files");
        if (!_infoFiles.equals(_existingFiles)) {
          throw new IllegalStateException("Migration didn't properly handle files(com.rentefen.beat2beatapp.data.internal.file.FileEntity).\n"
                  + " Expected:\n" + _infoFiles + "\n"
                  + " Found:\n" + _existingFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsUserFiles = new HashMap<String, TableInfo.Column>(11);
        // Unlike files, user_files keys on an INTEGER id, which matches its AUTOINCREMENT column,
        // and it stores the file fields again next to file_id, user_id and order.
        _columnsUserFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsUserFiles.put("file_id", new TableInfo.Column("file_id", "TEXT", false, 0));
        _columnsUserFiles.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsUserFiles.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUserFiles.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsUserFiles.put("contentLength", new TableInfo.Column("contentLength", "INTEGER", true, 0));
        _columnsUserFiles.put("contentType", new TableInfo.Column("contentType", "TEXT", false, 0));
        _columnsUserFiles.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0));
        _columnsUserFiles.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        _columnsUserFiles.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsUserFiles.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserFiles = new TableInfo("user_files", _columnsUserFiles, _foreignKeysUserFiles, _indicesUserFiles);
        final TableInfo _existingUserFiles = TableInfo.read(_db, "user_files");
        if (!_infoUserFiles.equals(_existingUserFiles)) {
          throw new IllegalStateException("Migration didn't properly handle user_files(com.rentefen.beat2beatapp.data.internal.user.UserFileEntity).\n"
                  + " Expected:\n" + _infoUserFiles + "\n"
                  + " Found:\n" + _existingUserFiles);
        }
        final HashMap<String, TableInfo.Column> _columnsUserGenres = new HashMap<String, TableInfo.Column>(3);
        _columnsUserGenres.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        // genre_id must be non-null while user_id may be null, as in the CREATE statement for
        // user_genres.
        _columnsUserGenres.put("genre_id", new TableInfo.Column("genre_id", "TEXT", true, 0));
        _columnsUserGenres.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserGenres = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserGenres = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserGenres = new TableInfo("user_genres", _columnsUserGenres, _foreignKeysUserGenres, _indicesUserGenres);
        final TableInfo _existingUserGenres = TableInfo.read(_db, "user_genres");
        if (!_infoUserGenres.equals(_existingUserGenres)) {
          throw new IllegalStateException("Migration didn't properly handle user_genres(com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity).\n"
                  + " Expected:\n" + _infoUserGenres + "\n"
                  + " Found:\n" + _existingUserGenres);
        }
        // matches requires user_id and type to be present, while range and chat_id may be null.
        final HashMap<String, TableInfo.Column> _columnsMatches = new HashMap<String, TableInfo.Column>(6);
        _columnsMatches.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMatches.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0));
        _columnsMatches.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsMatches.put("order", new TableInfo.Column("order", "INTEGER", true, 0));
        _columnsMatches.put("range", new TableInfo.Column("range", "TEXT", false, 0));
        _columnsMatches.put("chat_id", new TableInfo.Column("chat_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMatches = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMatches = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMatches = new TableInfo("matches", _columnsMatches, _foreignKeysMatches, _indicesMatches);
        final TableInfo _existingMatches = TableInfo.read(_db, "matches");
        if (!_infoMatches.equals(_existingMatches)) {
          throw new IllegalStateException("Migration didn't properly handle matches(com.rentefen.beat2beatapp.data.internal.matches.MatchEntity).\n"
                  + " Expected:\n" + _infoMatches + "\n"
                  + " Found:\n" + _existingMatches);
        }
        // In matched_genres both name and genre_id are NOT NULL, and only match_id may be null.
        final HashMap<String, TableInfo.Column> _columnsMatchedGenres = new HashMap<String, TableInfo.Column>(4);
        _columnsMatchedGenres.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMatchedGenres.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsMatchedGenres.put("genre_id", new TableInfo.Column("genre_id", "TEXT", true, 0));
        _columnsMatchedGenres.put("match_id", new TableInfo.Column("match_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMatchedGenres = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMatchedGenres = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMatchedGenres = new TableInfo("matched_genres", _columnsMatchedGenres, _foreignKeysMatchedGenres, _indicesMatchedGenres);
        final TableInfo _existingMatchedGenres = TableInfo.read(_db, "matched_genres");
        if (!_infoMatchedGenres.equals(_existingMatchedGenres)) {
          throw new IllegalStateException("Migration didn't properly handle matched_genres(com.rentefen.beat2beatapp.data.internal.matches.MatchGenresEntity).\n"
                  + " Expected:\n" + _infoMatchedGenres + "\n"
                  + " Found:\n" + _existingMatchedGenres);
        }
        // songs and artists use INTEGER keys at position 1, which matches their AUTOINCREMENT
        // columns.
        final HashMap<String, TableInfo.Column> _columnsSongs = new HashMap<String, TableInfo.Column>(3);
        _columnsSongs.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSongs.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsSongs.put("artist", new TableInfo.Column("artist", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongs = new TableInfo("songs", _columnsSongs, _foreignKeysSongs, _indicesSongs);
        final TableInfo _existingSongs = TableInfo.read(_db, "songs");
        if (!_infoSongs.equals(_existingSongs)) {
          throw new IllegalStateException("Migration didn't properly handle songs(com.rentefen.beat2beatapp.data.internal.songs.SongEntity).\n"
                  + " Expected:\n" + _infoSongs + "\n"
                  + " Found:\n" + _existingSongs);
        }
        final HashMap<String, TableInfo.Column> _columnsArtists = new HashMap<String, TableInfo.Column>(2);
        _columnsArtists.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsArtists.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArtists = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArtists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArtists = new TableInfo("artists", _columnsArtists, _foreignKeysArtists, _indicesArtists);
        final TableInfo _existingArtists = TableInfo.read(_db, "artists");
        if (!_infoArtists.equals(_existingArtists)) {
          throw new IllegalStateException("Migration didn't properly handle artists(com.rentefen.beat2beatapp.data.internal.artists.ArtistEntity).\n"
                  + " Expected:\n" + _infoArtists + "\n"
                  + " Found:\n" + _existingArtists);
        }
        // chats has ten columns. unreadCount, is_deleted and has_more are the NOT NULL integers,
        // and every text column except id may be null.
        final HashMap<String, TableInfo.Column> _columnsChats = new HashMap<String, TableInfo.Column>(10);
        _columnsChats.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChats.put("last_message_id", new TableInfo.Column("last_message_id", "TEXT", false, 0));
        _columnsChats.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0));
        _columnsChats.put("unreadCount", new TableInfo.Column("unreadCount", "INTEGER", true, 0));
        _columnsChats.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsChats.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsChats.put("last_message_create_date", new TableInfo.Column("last_message_create_date", "TEXT", false, 0));
        _columnsChats.put("range", new TableInfo.Column("range", "TEXT", false, 0));
        _columnsChats.put("has_more", new TableInfo.Column("has_more", "INTEGER", true, 0));
        _columnsChats.put("match_description", new TableInfo.Column("match_description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChats = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChats = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChats = new TableInfo("chats", _columnsChats, _foreignKeysChats, _indicesChats);
        final TableInfo _existingChats = TableInfo.read(_db, "chats");
        if (!_infoChats.equals(_existingChats)) {
          throw new IllegalStateException("Migration didn't properly handle chats(com.rentefen.beat2beatapp.data.internal.chats.ChatEntity).\n"
                  + " Expected:\n" + _infoChats + "\n"
                  + " Found:\n" + _existingChats);
        }
        // chats_messages is the last table checked. is_deleted is its only NOT NULL column besides
        // id.
        final HashMap<String, TableInfo.Column> _columnsChatsMessages = new HashMap<String, TableInfo.Column>(10);
        _columnsChatsMessages.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsChatsMessages.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsChatsMessages.put("chat_id", new TableInfo.Column("chat_id", "TEXT", false, 0));
        _columnsChatsMessages.put("sender_id", new TableInfo.Column("sender_id", "TEXT", false, 0));
        _columnsChatsMessages.put("body", new TableInfo.Column("body", "TEXT", false, 0));
        _columnsChatsMessages.put("image", new TableInfo.Column("image", "TEXT", false, 0));
        _columnsChatsMessages.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0));
        _columnsChatsMessages.put("update_mark", new TableInfo.Column("update_mark", "TEXT", false, 0));
        _columnsChatsMessages.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0));
        _columnsChatsMessages.put("range", new TableInfo.Column("range", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatsMessages = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatsMessages = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatsMessages = new TableInfo("chats_messages", _columnsChatsMessages, _foreignKeysChatsMessages, _indicesChatsMessages);
        final TableInfo _existingChatsMessages = TableInfo.read(_db, "chats_messages");
        if (!_infoChatsMessages.equals(_existingChatsMessages)) {
          throw new IllegalStateException("Migration didn't properly handle chats_messages(com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity).\n"
                  + " Expected:\n" + _infoChatsMessages + "\n"
                  + " Found:\n" + _existingChatsMessages);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "895dfa786d2683270731a209d6dd346c", "37ed0ff8455f017889ce9aaa9c55035b");
    // Only the context, the database name and the RoomOpenHelper callback are taken from
    // configuration when this helper configuration is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory supplied through the builder decides which SQLite implementation backs the
    // helper. The file is opened only when a database is first requested from the helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "genres","users","files","user_files","user_genres","matches","matched_genres","songs","artists","chats","chats_messages");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All the DELETEs run in one transaction. If any statement throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every table. No table has foreign keys, so the delete
    // order does not matter.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `genres`");
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `files`");
      _db.execSQL("DELETE FROM `user_files`");
      _db.execSQL("DELETE FROM `user_genres`");
      _db.execSQL("DELETE FROM `matches`");
      _db.execSQL("DELETE FROM `matched_genres`");
      _db.execSQL("DELETE FROM `songs`");
      _db.execSQL("DELETE FROM `artists`");
      _db.execSQL("DELETE FROM `chats`");
      _db.execSQL("DELETE FROM `chats_messages`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies logged pages back into the main
      // file. The cursor is closed at once because only the side effect is needed. SQLite refuses
      // VACUUM inside a transaction, so VACUUM is skipped when the caller still holds an outer
      // one. These steps sit in finally, so they run even after a failed DELETE.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  GenreDao genreDao() {
    if (_genreDao != null) {
      return _genreDao;
    } else {
      synchronized(this) {
        if(_genreDao == null) {
          _genreDao = new GenreDao_Impl(this);
        }
        return _genreDao;
      }
    }
  }

  @Override
  UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  MatchesDao matchDao() {
    if (_matchesDao != null) {
      return _matchesDao;
    } else {
      synchronized(this) {
        if(_matchesDao == null) {
          _matchesDao = new MatchesDao_Impl(this);
        }
        return _matchesDao;
      }
    }
  }

  @Override
  SongDao songDao() {
    if (_songDao != null) {
      return _songDao;
    } else {
      synchronized(this) {
        if(_songDao == null) {
          _songDao = new SongDao_Impl(this);
        }
        return _songDao;
      }
    }
  }

  @Override
  ArtistDao artistDao() {
    if (_artistDao != null) {
      return _artistDao;
    } else {
      synchronized(this) {
        if(_artistDao == null) {
          _artistDao = new ArtistDao_Impl(this);
        }
        return _artistDao;
      }
    }
  }

  @Override
  ChatsDao chatsDao() {
    if (_chatsDao != null) {
      return _chatsDao;
    } else {
      synchronized(this) {
        if(_chatsDao == null) {
          _chatsDao = new ChatsDao_Impl(this);
        }
        return _chatsDao;
      }
    }
  }

  @Override
  ChatMessagesDao chatMessagesDao() {
    if (_chatMessagesDao != null) {
      return _chatMessagesDao;
    } else {
      synchronized(this) {
        if(_chatMessagesDao == null) {
          _chatMessagesDao = new ChatMessagesDao_Impl(this);
        }
        return _chatMessagesDao;
      }
    }
  }
}
