/*
 * Logs each completed media scan under the ExternalStorage tag. Utils.logAndConcatUri builds the
 * message from the scanned path and the resulting URI.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;

import app.util.Utils;

public class DetailsScanListener implements MediaScannerConnection.OnScanCompletedListener {

    /**
     * The details view argument is not kept, because the callback needs only the path and URI.
     */
    public DetailsScanListener(Media_Details_uzeegar mediaDetailView) {

    }
    @Override
    public void onScanCompleted(String path, Uri uri) {

        Log.i("ExternalStorage",
                Utils.logAndConcatUri("Scanned ", path, ":", "ExternalStorage", "-> uri=", uri));

    }
}
