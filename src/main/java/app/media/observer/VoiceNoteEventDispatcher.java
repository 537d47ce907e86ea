/*
 * Watches one path and hands MOVED_TO, DELETE, DELETE_SELF and CREATE to the FileWatcherD
 * listeners in the set it was given, calling each one whose eventMask contains that code's bit,
 * and ignores every other code. Because the set is read on each event, later additions or removals
 * apply from the next event on.
 */
package app.media.observer;

import android.os.FileObserver;

import androidx.annotation.Nullable;

import java.util.Set;

public class VoiceNoteEventDispatcher extends FileObserver {

    public final FileWatcherD watcher;
    public final Set watchers;


    /**
     * Stores the caller's set object itself; nothing is delivered until startWatching is called.
     */
    public VoiceNoteEventDispatcher(final FileWatcherD watcher, String observingPath, Set watchers) {
        super(observingPath);
        this.watcher = watcher;
        this.watchers = watchers;
    }



    @Override
    public void onEvent(int i, @Nullable String s) {
        switch (i) {
            case FileObserver.MOVED_TO:
                for (final FileWatcherD watcher : ((Set<FileWatcherD>) watchers)) {
                    // Listeners made by FileWatcherD's constructor carry eventMask ALL_EVENTS, so
                    // they pass this test for each of the four codes.
                    if ((watcher.eventMask & i) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;

            // DELETE is forwarded here alone, so each matching watcher receives it once.
            case FileObserver.DELETE:
                for (final FileWatcherD watcher : ((Set<FileWatcherD>) watchers)) {
                    if ((watcher.eventMask & i) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;

            case FileObserver.DELETE_SELF:
                for (final FileWatcherD watcher : ((Set<FileWatcherD>) watchers)) {
                    if ((watcher.eventMask & i) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;
        }
        // CREATE falls through the switch, which has no case for it, so this block gives each
        // matching listener the event once.
        if (i == FileObserver.CREATE) {
            for (final FileWatcherD watcher : ((Set<FileWatcherD>) watchers)) {
                if ((watcher.eventMask & i) != 0) {
                    watcher.onEvent(i, s);
                }
            }
        }
    }
}
