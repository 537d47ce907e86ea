/*
 * A single FileObserver for one path that fans its events out to a shared set of FileWatcher
 * objects. For MOVED_TO, DELETE, DELETE_SELF and CREATE it calls onEvent on each watcher whose
 * eventMask has that bit set; other event codes are dropped.
 */
package app.media.observer;

import android.os.FileObserver;

import java.util.Iterator;
import java.util.Set;

public class StatusEventDispatcher extends FileObserver {
    /**
     * Held by reference, so watchers added to the set after construction receive later events.
     * Every entry must be a FileWatcher, or the cast in onEvent throws.
     */
    public final Set observers;
    public final FileWatcher owner;

    public StatusEventDispatcher(FileWatcher owner, String path,Set observers) {
        super(path);
        this.owner = owner;
        this.observers = observers;
    }

    @Override
    public void onEvent(int i, String s) {
        // Each case compares the whole event code, so an event carrying extra flag bits beside its
        // type matches no case and reaches no watcher.
        switch (i) {
            case MOVED_TO:
                for (Iterator it = this.observers.iterator(); it.hasNext();) {
                    FileWatcher watcher = (FileWatcher) it.next();
                    // Each watcher picks the event types it wants through eventMask; for example,
                    // a mask with only DELETE set receives deletes and skips moves.
                    if ((watcher.eventMask & MOVED_TO) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;

            case FileObserver.DELETE:
                for (Iterator it2 = this.observers.iterator(); it2.hasNext();) {
                    FileWatcher watcher2 = (FileWatcher) it2.next();
                    if ((watcher2.eventMask & DELETE) != 0) {
                        watcher2.onEvent(i, s);
                    }
                }
                break;
            case DELETE_SELF:
                for (Iterator it = this.observers.iterator(); it.hasNext();) {
                    FileWatcher watcher = (FileWatcher) it.next();
                    if ((watcher.eventMask & DELETE_SELF) != 0) {
                        watcher.onEvent(i, s);
                    }
                }
                break;
        }
        // Creations are passed on only here
        if (i == CREATE) {
            for (Iterator it = this.observers.iterator(); it.hasNext();) {
                FileWatcher watcher = (FileWatcher) it.next();
                if ((watcher.eventMask & i) != 0) {
                    watcher.onEvent(i, s);
                }
            }
        }
    }
}
