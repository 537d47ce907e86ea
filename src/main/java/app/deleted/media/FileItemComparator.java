package app.deleted.media;

import java.util.Comparator;

import app.model.MediaItem;

/**
 * Orders MediaItems newest date first, by comparing the second argument to the first. A null date
 * throws.
 */
public class FileItemComparator implements Comparator<Object> {
    @Override
    public int compare(Object obj, Object obj2) {
        return ((MediaItem) obj2).date.compareTo(((MediaItem) obj).date);
    }
}
