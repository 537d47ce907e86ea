package app.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Shares one file with ACTION_SEND, as the detail screens do inline: a content Uri string as it is,
 * a file path through the app's FileProvider; video or image type by extension.
 */
public class ShareHelper {
    public static void share(String path, Activity activity) {
        try {
            Uri uri = path.startsWith("content:") ? Uri.parse(path)
                    : FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            Intent intent = new Intent(Intent.ACTION_SEND);
            String lower = path.toLowerCase();
            boolean video = lower.endsWith(".mp4") || lower.endsWith(".3gp") || lower.endsWith(".avi")
                    || lower.endsWith(".wmv") || lower.endsWith(".flv") || lower.endsWith(".webm")
                    || lower.contains("/video/");
            intent.setType(video ? "video/*" : "image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(Intent.createChooser(intent, "Share using"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void shareMedia(String path, Activity activity) {
        share(path, activity);
    }
}
