/*
 * Declares file record keys; full views request all of them, auth views only url and createDate.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface FileFields {
    String URL = "url";
    String NAME = "name";
    String TYPE = "type";
    String CONTENT_TYPE = "contentType";
    String CONTENT_LENGTH = "contentLength";
    String CREATE_DATE = "createDate";
    String IS_DELETED = "isDeleted";
}
