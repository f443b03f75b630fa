/*
 * Declares genre record keys; FieldsHelper nests language keys under name.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface GenreFields {
    String ID = "id";
    String NAME = "name";
    String CREATE_DATE = "createDate";
    String IS_DELETED = "isDeleted";
}
