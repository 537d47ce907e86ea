package app.fileutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies (a plain copy, and the two "save a copy" of the save buttons below Android 11),
 * whether ads may be shown, and filling a native ad view.
 */
public class FileDeleter {
    /** Where a saved status goes below Android 11 (the saved-status list reads it). */
    public static final String SAVED_FOLDER = "/Sample Deleted Media";
    /** Where a saved restored file goes below Android 11. */
    public static final String SAVED_DELETED_FOLDER = SAVED_FOLDER + "/deleted Statuses";

    /** Copies from to to, creating the folder of to. */
    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Saves a copy of a status into the saved-status folder, under its own name. */
    public static void saveFile(File file) throws IOException {
        copyFile(file, new File(Environment.getExternalStorageDirectory() + SAVED_FOLDER, file.getName()));
    }

    /** Saves a copy of a restored file into the saved deleted-media folder, under its own name. */
    public static void removeFile(File file) throws IOException {
        copyFile(file, new File(Environment.getExternalStorageDirectory() + SAVED_DELETED_FOLDER, file.getName()));
    }

    public static void deleteFile(File file) throws IOException {
        removeFile(file);
    }

    /** Ads are requested only while the device is online. */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static boolean canShowAds(Context context) {
        return shouldShowAds(context);
    }

    /** Puts the ad's assets into the views of an ad layout; an asset the ad lacks hides its view. */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        MediaView media = adView.findViewById(R.id.ad_media);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setMediaView(media);
        setText(headline, nativeAd.getHeadline());
        setText(body, nativeAd.getBody());
        setText(callToAction, nativeAd.getCallToAction());
        if (icon != null) {
            if (nativeAd.getIcon() == null) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                icon.setVisibility(View.VISIBLE);
            }
        }
        adView.setNativeAd(nativeAd);
    }

    public static void bindNativeAd(NativeAd nativeAd, NativeAdView adView) {
        populateNativeAdView(nativeAd, adView);
    }

    private static void setText(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }
}
