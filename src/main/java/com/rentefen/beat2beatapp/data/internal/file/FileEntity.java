/*
 * Room entity for the files table, built from a domain File by toEntity. Equality and hashing
 * cover every column, so two entities are equal only when all stored values match.
 */
package com.rentefen.beat2beatapp.data.internal.file;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.rentefen.beat2beatapp.domain.auth.File;

import java.util.Objects;

@Entity(tableName = "files")
public class FileEntity {
    /**
     * Primary key taken from File.getId; Room rejects a null here, so the source file must have an
     * id.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey
    @NonNull
    public String _id;
    @ColumnInfo(name = "url")
    public String url;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "type")
    public String type;
    @ColumnInfo(name = "contentLength")
    public int contentLength;
    @ColumnInfo(name = "contentType")
    public String contentType;
    @ColumnInfo(name = "createDate")
    public String createDate;
    /**
     * Stored as an integer flag: 1 when the file is deleted, 0 otherwise.
     */
    @ColumnInfo(name = "isDeleted")
    public int isDeleted;

    /**
     * Copies each File field one to one; the only conversion is the deleted boolean, so a deleted
     * file gives isDeleted 1.
     */
    public static FileEntity toEntity(File file) {
        FileEntity entity = new FileEntity();
        entity._id = file.getId();
        entity.url = file.getUrl();
        entity.name = file.getName();
        entity.type = file.getType();
        entity.contentLength = file.getContentLength();
        entity.contentType = file.getContentType();
        entity.createDate = file.getCreateDate();
        entity.isDeleted = file.isDeleted() ? 1 : 0;
        return entity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain FileEntity.
        if (o == null || getClass() != o.getClass()) return false;
        FileEntity that = (FileEntity) o;
        return contentLength == that.contentLength && isDeleted == that.isDeleted && Objects.equals(_id, that._id) && Objects.equals(url, that.url) && Objects.equals(name, that.name) && Objects.equals(type, that.type) && Objects.equals(contentType, that.contentType) && Objects.equals(createDate, that.createDate);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields that equals compares, keeping equal entities in the same
        // hash bucket.
        return Objects.hash(_id, url, name, type, contentLength, contentType, createDate, isDeleted);
    }
}
