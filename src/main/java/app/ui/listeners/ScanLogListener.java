/*
 * Logs each finished media scan under the ExternalStorage tag. Utils.logAndConcatUri joins the
 * scanned path and resulting URI into the message.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import com.lorretro.recover.messages.status.saver.Activities.Media_Details_uzeegar;

import app.util.Utils;

public class ScanLogListener implements MediaScannerConnection.OnScanCompletedListener {
    /**
     * The media details view passed in is not stored; the callback uses only its own arguments.
     */
    public ScanLogListener(Media_Details_uzeegar mediaDetail_View) {

    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage",
                Utils.logAndConcatUri("Scanned ", path, ":", "ExternalStorage", "-> uri=", uri));
    }
}
