/*
 * Watches one path and forwards MOVED_TO, DELETE, DELETE_SELF and CREATE to the FileWatcherC
 * listeners in the set it was given, calling each one whose eventMask has that code's bit, while
 * every other code is dropped. The set is read afresh on each event, so listeners added or removed
 * later are seen from the next event on.
 */
package app.media.observer;

import android.os.FileObserver;

import androidx.annotation.Nullable;

import java.util.Set;

public class VideoEventDispatcher extends FileObserver {

    public final FileWatcherC watcher;
    public final Set watchers;


    /**
     * Holds the caller's set object itself; events start only after startWatching is called.
     */
    public VideoEventDispatcher(final FileWatcherC watcher, String observingPath, Set watchers) {
        super(observingPath);
        this.watcher = watcher;
        this.watchers = watchers;
    }



    @Override
    public void onEvent(int i, @Nullable String s) {
        switch (i) {
            case FileObserver.MOVED_TO:
                for (final FileWatcherC watcher : ((Set<FileWatcherC>) watchers)) {
                    // FileWatcherC's constructor sets eventMask to ALL_EVENTS, so such listeners
                    // pass this test for all four codes.
                    if ((watcher.eventMask & i) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;

            // DELETE is forwarded here alone, so each matching watcher receives it once.
            case FileObserver.DELETE:
                for (final FileWatcherC watcher : ((Set<FileWatcherC>) watchers)) {
                    if ((watcher.eventMask & i) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;

            case FileObserver.DELETE_SELF:
                for (final FileWatcherC watcher : ((Set<FileWatcherC>) watchers)) {
                    if ((watcher.eventMask & i) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;
        }
        // CREATE is checked after the switch, where it matches no case, so each matching listener
        // receives it exactly once.
        if (i == FileObserver.CREATE) {
            for (final FileWatcherC watcher : ((Set<FileWatcherC>) watchers)) {
                if ((watcher.eventMask & i) != 0) {
                    watcher.onEvent(i, s);
                }
            }
        }
    }
}
