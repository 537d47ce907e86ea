/*
 * Sorts MediaItem objects by descending date by swapping the operands of the date comparison; any
 * other argument type fails the cast.
 */
package app.deleted.media;

import java.util.Comparator;

import app.model.MediaItem;

public class FileDateComparator implements Comparator {


    // Newest first
    @Override
    public int compare(Object obj1, Object obj2) {

        MediaItem mediaItem = (MediaItem) obj1;
        MediaItem mediaItem1 = (MediaItem) obj2;

        return mediaItem1.date.compareTo(mediaItem.date);
    }

}
