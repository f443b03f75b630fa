/*
 * Builds a tree of named fields and renders it as a nested selection string. Children sit in a
 * LinkedHashMap keyed by name, so output follows insertion order, and adding a name that already
 * exists replaces that child in its first slot. The addField overloads return the receiver, so
 * FieldsHelper can chain whole trees in one expression.
 */
package com.rentefen.beat2beatapp.data.external.fields;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiField {
    private String name;
    private Map<String, ApiField> fieldsMap = new LinkedHashMap<>();

    public ApiField() {
    }

    public ApiField(String name) {
        this.name = name;
    }

    public ApiField(String name, ApiField field) {
        this(name);
        this.fieldsMap.put(field.name, field);
    }

    public String getName() {
        return name;
    }

    public ApiField addField(@NonNull String name) {
        fieldsMap.put(name, new ApiField(name));
        return this;
    }

    public ApiField addField(@NonNull String name, @NonNull ApiField src) {
        fieldsMap.put(name, new ApiField(name, src));
        return this;
    }

    public ApiField addField(@NonNull ApiField field) {
        fieldsMap.put(field.name, field);
        return this;
    }

    public ApiField getFieldNonNull(String name) {
        ApiField field = fieldsMap.get(name);
        // A missing name yields a new detached node with an empty name instead of null, so lookups
        // can be chained.
        return field == null ? new ApiField("") : field;
    }

    public List<ApiField> getFields() {
        return new ArrayList<>(fieldsMap.values());
    }

    @Override
    public String toString() {
        StringBuilder fields = new StringBuilder();
        for (ApiField field : fieldsMap.values()) {
            if (field == null) {
                continue;
            }
            fields.append(",").append(field.toString());
        }
        String intFieldData = fields.length() > 0 ? fields.substring(1) : "";

        StringBuilder output;
        // Children are wrapped in parentheses only when both the name and the joined list are
        // non-empty; e.g. photos with url and name renders photos(url,name), while a leaf or an
        // empty-named root renders just its name.
        if (!TextUtils.isEmpty(intFieldData) && !TextUtils.isEmpty(name)) {
            output = new StringBuilder().append(name).append("(").append(intFieldData).append(")");
        } else {
            output = new StringBuilder().append(name);
        }
        return output.toString();
    }
}
