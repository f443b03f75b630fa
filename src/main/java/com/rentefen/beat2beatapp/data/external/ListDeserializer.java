/*
 * Gson deserializer for List fields that parses each array element on its own. Elements that fail
 * are skipped and logged at debug level, so the rest of the list is kept.
 */
package com.rentefen.beat2beatapp.data.external;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ListDeserializer implements JsonDeserializer<List<?>> {

    @Override
    public List<?> deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        JsonArray jsonArray = jsonElement.getAsJsonArray();

        List<Object> resultList = new ArrayList<>(jsonArray.size());

        // Expects a parameterized type such as List<String>; its first type argument decides how
        // each element is read.
        ParameterizedType listType = (ParameterizedType) typeOfT;
        Type itemType = listType.getActualTypeArguments()[0];

        for (JsonElement element : jsonArray) {
            try {
                Object item = context.deserialize(element, itemType);
                resultList.add(item);
            } catch (JsonParseException e) {
                Timber.d(e);
            }
        }
        return resultList;
    }
}
