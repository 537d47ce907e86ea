package app.ui.listeners;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Home_uzeegar;

import java.util.Comparator;

import app.model.MediaItem;

/**
 * Orders the home status strip newest first by the modified time kept in date. The activity
 * argument is not kept.
 */
public final class MediaSortComparator implements Comparator<MediaItem> {

    public MediaSortComparator(MainActivity_Home_uzeegar activity) {
    }

    @Override
    public final int compare(MediaItem first, MediaItem second) {
        return Long.compare(Long.parseLong(second.date), Long.parseLong(first.date));
    }
}
