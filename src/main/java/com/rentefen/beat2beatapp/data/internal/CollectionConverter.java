/*
 * Room type converter that stores a list of strings as one comma-joined column and splits it back
 * when the column is read.
 */
package com.rentefen.beat2beatapp.data.internal;

import androidx.room.TypeConverter;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.List;

public class CollectionConverter {

  @TypeConverter
  public String fromItems(List<String> items) {
    // For example, ["rock", "jazz"] is stored as "rock,jazz", and an empty list is stored as "".
    return Stream.of(items).collect(Collectors.joining(","));
  }

  @TypeConverter
  public List<String> toItems(String value) {
    // An empty column yields an empty list rather than the one-element list holding "" that split
    // would return.
    if (value.isEmpty()) {
      return Arrays.asList();
    }
    return Arrays.asList(value.split(","));
  }
}
