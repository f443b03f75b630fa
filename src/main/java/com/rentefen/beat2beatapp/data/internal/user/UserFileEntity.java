/*
 * Maps a user's file record to a Room row in the user_files table. toEntity copies a domain File,
 * the owning user id and a caller-chosen position into a new instance, and leaves the row id at 0
 * so Room generates it on insert. Room builds rows it reads through the no-argument constructor
 * and the public fields, and the accessors wrap those same fields. equals and hashCode define
 * identity over every stored value except order.
 */
package com.rentefen.beat2beatapp.data.internal.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.domain.auth.File;
import com.google.common.base.Objects;

@Entity(tableName = "user_files")
public class UserFileEntity {

    /**
     * Surrogate row key, separate from fileId; with autoGenerate, Room fills it on insert when the
     * value is 0, as it is after toEntity.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public long id;

    /**
     * Id of the domain File; nothing in this entity makes it unique, so several rows may carry the
     * same value, for example for different users.
     */
    @ColumnInfo(name = "file_id")
    public String fileId;

    @ColumnInfo(name = "url")
    public String url;

    @Nullable
    @ColumnInfo(name = "name")
    public String name;

    @Nullable
    @ColumnInfo(name = "type")
    public String type;

    @ColumnInfo(name = "contentLength")
    public int contentLength;

    @Nullable
    @ColumnInfo(name = "contentType")
    public String contentType;

    @ColumnInfo(name = "createDate")
    public String createDate;

    @ColumnInfo(name = "isDeleted")
    public boolean isDeleted;

    @ColumnInfo(name = "user_id")
    public String userId;

    /**
     * Position supplied by the caller of toEntity; it is stored but has no accessor and takes no
     * part in equals or hashCode.
     */
    @ColumnInfo(name = "order")
    public int order;

    public UserFileEntity() {
    }

    @Ignore
    public UserFileEntity(@NonNull String fileId, String url, @Nullable String name,
                          @Nullable String type, int contentLength, @Nullable String contentType,
                          String createDate, boolean isDeleted, String userId, int order) {
        this.fileId = fileId;
        this.url = url;
        this.name = name;
        this.type = type;
        this.contentLength = contentLength;
        this.contentType = contentType;
        this.createDate = createDate;
        this.isDeleted = isDeleted;
        this.userId = userId;
        this.order = order;
    }

    public static UserFileEntity toEntity(File file, String userId, int order) {
        return new UserFileEntity(file.getId(),
                file.getUrl(),
                file.getName(),
                file.getType(),
                file.getContentLength(),
                file.getContentType(),
                file.getCreateDate(),
                file.isDeleted(),
                userId,
                order);
    }

    /**
     * Returns the domain file id, not the row key id; setId likewise writes fileId.
     */
    @NonNull
    public String getId() {
        return fileId;
    }

    public void setId(@NonNull String id) {
        this.fileId = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public void setType(@Nullable String type) {
        this.type = type;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Compares every persisted field except order, so two rows that differ only in position are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserFileEntity)) return false;
        UserFileEntity that = (UserFileEntity) o;
        return contentLength == that.contentLength &&
                isDeleted == that.isDeleted &&
                Objects.equal(id, that.id) &&
                Objects.equal(fileId, that.fileId) &&
                Objects.equal(url, that.url) &&
                Objects.equal(name, that.name) &&
                Objects.equal(type, that.type) &&
                Objects.equal(contentType, that.contentType) &&
                Objects.equal(createDate, that.createDate) &&
                Objects.equal(userId, that.userId);
    }

    /**
     * Hashes the same ten fields that equals compares, so equal instances always share a hash.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(id, fileId, url, name, type, contentLength,
                contentType, createDate, isDeleted, userId);
    }
}
