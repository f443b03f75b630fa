/*
 * Read-only record describing a stored file: identifier, URL, optional name, type and content
 * type, content length, creation date and a deletion flag. It has no constructor parameters or
 * setters, so its fields are filled only from within the package or by reflection. toString prints
 * every field.
 */
package com.rentefen.beat2beatapp.domain.auth;

import androidx.annotation.Nullable;

public class File {

    String _id;
    String url;
    @Nullable
    String name;
    @Nullable
    String type;
    /**
     * This is a primitive int, so an unset length reads as 0, not null.
     */
    int contentLength;
    @Nullable
    String contentType;
    String createDate;
    /**
     * Defaults to false when it is never set.
     */
    boolean isDeleted;

    public String getId() {
        return _id;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getType() {
        return type;
    }

    public int getContentLength() {
        return contentLength;
    }

    @Nullable
    public String getContentType() {
        return contentType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    @Override
    public String toString() {
        return "File{" +
                "_id='" + _id + '\'' +
                ", url='" + url + '\'' +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", contentLength=" + contentLength +
                ", contentType='" + contentType + '\'' +
                ", createDate='" + createDate + '\'' +
                ", isDeleted=" + isDeleted +
                '}';
    }
}
