/*
 * Abstract listener for one path whose events arrive through onEvent. Every instance shares the
 * static watchersByFile map, which groups listeners by File.
 */
package app.media.observer;

import android.os.FileObserver;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public abstract class FileWatcher {

    public final File file;
    public final int eventMask;

    public static final HashMap<File, Set<FileWatcher>> watchersByFile = new HashMap<>();

    public FileObserver observer;

    public FileWatcher(@NonNull String file) {
        this.file = new File(file);
        eventMask = FileObserver.ALL_EVENTS;
    }

    abstract public void onEvent(int event, String path);

    /**
     * Acts only when the file has an entry and observer is set; the shared observer stops once the
     * set is empty, though the empty set stays in the map. Clearing observer makes later calls,
     * such as the one from finalize, do nothing.
     */
    public void stopWatching() {
        synchronized (watchersByFile) {
            Set<FileWatcher> watchers = watchersByFile.get(file);
            if (watchers != null && observer != null) {
                watchers.remove(this);
                if (watchers.size() == 0) {
                    observer.stopWatching();
                }
                observer = null;
            }
        }
    }

    @Override
    public void finalize() {
        stopWatching();
    }

}
