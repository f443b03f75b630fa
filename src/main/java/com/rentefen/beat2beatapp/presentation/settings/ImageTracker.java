/*
 * Keeps the images chosen for numbered slots in a concurrent map keyed by position; readers copy
 * it into a TreeMap, so lists come out in ascending position order, and the upload list keeps only
 * Local entries.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class ImageTracker {

    private final Map<Integer, ImageResource> photoPickerMap =
            new ConcurrentHashMap<>();

    void addResource(final int position, final ImageResource resource) {
        // Adding at a position that is already taken replaces the earlier resource.
        photoPickerMap.put(position, resource);
    }

    void removeResourceByKey(final int position) {
        photoPickerMap.remove(position);
    }


    List<ImageResource> provideResourcesAsList() {
        // The TreeMap snapshot sorts by key, so slots filled as 2, 0, 1 come back in the order 0,
        // 1, 2.
        return Stream.of(new TreeMap<>(photoPickerMap))
                .map(Map.Entry::getValue)
                .collect(Collectors.toList());
    }

    List<ImageResource> provideUploadableResourceAsList() {
        return Stream.of(new TreeMap<>(photoPickerMap))
                .map(Map.Entry::getValue)
                .filter(ImageResource.Local.class::isInstance)
                .collect(Collectors.toList());
    }

    public void clear() {
        photoPickerMap.clear();
    }
}
