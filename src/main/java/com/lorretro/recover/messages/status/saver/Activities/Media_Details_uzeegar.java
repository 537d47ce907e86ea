/*
 * Shows one status image or video full screen, with a floating menu and a bottom bar to save,
 * share, repost or delete it. onCreate reads the file path, name, media kind, source tab
 * (fragPosition) and live-status flag from the launching intent, and the click handlers, delete
 * dialog and back-press logic all act on those fields. Saving goes through MediaStore on API 30
 * and later and through FileDeleter below it, and on API 30 and later isImageSaved or isVideoSaved
 * first looks for an earlier copy. Changes reach the list screens through local broadcasts and
 * static fragment calls. onPause and onResume re-post a notification and pause or restore video
 * playback.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AdCallback;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.deleted.media.ImagesFragment;
import app.deleted.media.DeletedMediaFragment2;
import app.deleted.media.SavedVideosFragment;
import app.deleted.media.VideosFragment;
import app.media.observer.StatusFileUtils;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.ui.listeners.DetailsDeleteToastListener;
import app.ui.listeners.DetailsScanListener;
import app.ui.listeners.ScanLogListener;

import com.bumptech.glide.Glide;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.oguzdev.circularfloatingactionmenu.library.animation.DefaultAnimationHandler;
import com.lorretro.recover.messages.status.saver.R;

import app.fileutils.FileDeleter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts as its own click listener for the bottom bar (download, delete, share, set-as-status),
 * while the floating menu buttons use their own anonymous listeners that repeat much of the same
 * logic.
 */
public class Media_Details_uzeegar extends AppCompatActivity implements View.OnClickListener {
    /**
     * Opened-from-live-status marker, set to "no" when the extra is absent. Only the exact value
     * "yes" puts a save button in the floating menu instead of delete, and the value "no" makes a
     * video share use a file URI.
     */
    public String fromLiveStatus;
    /**
     * Display name from the "filename" extra. The saved-copy checks match on its part before the
     * first dot, and the API 30 image save puts the app name in front of it, so it must be
     * non-null before either runs.
     */
    public String fileName;
    public ImageView mainImageView;
    public TextView titleView;
    /**
     * From the "isVideo" extra, default false. It chooses VideoView playback over Glide, and the
     * video or image branch in save, share and delete.
     */
    public boolean isVideo;
    public static final int DEFAULT_POSITION = 0;
    /**
     * Either a plain file path or a content URI string, depending on the sender. Each handler
     * turns it into a Uri or a File as it needs, some by API level.
     */
    public String filePath;
    /**
     * Source tab from the intent, default 1. Values 1 and 2 are the live image and video tabs, and
     * 3 and 4 are saved media. It sets the title and visible buttons, which list is cleared after
     * a delete, and which ad counter back-press reads.
     */
    public int fragPosition = 0;
    /**
     * When true, hides the download item after the fragPosition switch has set visibility, so it
     * overrides that switch.
     */
    public Boolean hideDownloadButton = false;
    public VideoView videoView;
    public RelativeLayout videoLayout;
    /**
     * Playback offset in milliseconds, captured in onPause and sought back to in onResume.
     */
    public int videoPosition = 0;
    /**
     * Every row matched by isImageSaved or isVideoSaved is appended here as a MediaItem. Nothing
     * in this class clears it, so it grows with each check.
     */
    public List<MediaItem> mediaItems = new ArrayList<MediaItem>();
    /**
     * Bottom bar items. Which of download and delete is shown depends on fragPosition and
     * hideDownloadButton.
     */
    public LinearLayout downloadLayout, deleteLayout, shareLayout, setAsStatusLayout;
    public ImageView backButton;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity reaches STARTED. It launches the system delete-confirmation request from the delete
     * dialog and hands the result to DetailsDeleteToastListener.
     */
    public final ActivityResultLauncher<IntentSenderRequest> intentSenderLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    new DetailsDeleteToastListener(this));

    /**
     * Builds the floating menu first, then reads the intent extras and wires the bottom bar. The
     * menu listeners read filePath, fileName and isVideo only when tapped, so those fields are set
     * by the time a button can be pressed.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the viewer show over the lock screen, wakes the display, keeps it on while this
        // screen is open and asks to dismiss the keyguard.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout._new);
        // The banner goes into banner_container from the layout just inflated, so setContentView
        // has to come first.
        BannerAdManager bannerAdManager = new BannerAdManager(this);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAdManager.loadBannerAd(this, bannerContainer);

        // A missing extra becomes "no", so the equals checks below and in onClick never run on
        // null.
        fromLiveStatus = getIntent().getStringExtra("fromLiveStatus");
        if (fromLiveStatus == null) {
            fromLiveStatus = "no";
        }
        // Both main-button dimensions come from _50sdp. The margins below leave _10sdp on the
        // right and _70sdp at the bottom.
        int fabMenuSize = getResources().getDimensionPixelSize(R.dimen._50sdp);
        int itemWidth = getResources().getDimensionPixelSize(R.dimen._50sdp);
        int itemHeight = getResources().getDimensionPixelSize(R.dimen._70sdp);
        int itemSpacing = getResources().getDimensionPixelSize(R.dimen._10sdp);
        FloatingActionButton.LayoutParams fabMenuLayoutParams = new FloatingActionButton.LayoutParams(fabMenuSize, itemWidth);
        fabMenuLayoutParams.setMargins(0, 0, itemSpacing, itemHeight);
        // Initialize the FloatingActionButton
        ImageView fabImage = new ImageView(this);
        fabImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus));
        int fabSize = getResources().getDimensionPixelSize(R.dimen.action_button_size);
        int fabMargin = getResources().getDimensionPixelSize(R.dimen.action_button_margin);
        FloatingActionButton.LayoutParams fabLayoutParams = new FloatingActionButton.LayoutParams(fabSize, fabSize, Gravity.BOTTOM | Gravity.RIGHT);
        fabLayoutParams.setMargins(fabMargin, fabMargin, fabMargin, fabMargin);
        Drawable buttonBackground = getDrawable(R.drawable.round_tabs_greenish);
        // Build the FloatingActionButton
        FloatingActionButton actionButton = new FloatingActionButton(this, fabMenuLayoutParams, 0, buttonBackground, 4, fabImage, null);
        // Every sub button is built with these shared params, then each one resizes itself to a
        // _40sdp square with setLayoutParams.
        int sub_btn_size = getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);
        FrameLayout.LayoutParams subActionBtnLayoutParams = new FrameLayout.LayoutParams(sub_btn_size, sub_btn_size, Gravity.TOP | Gravity.LEFT);
        // Initialize the subView: save for live statuses, delete otherwise
        SubActionButton subView;
        // Only the exact string "yes" selects save. This handler repeats the download case of
        // onClick, so a change to one save path has a twin there.
        if (fromLiveStatus.equals("yes")) {
            ImageView imageView1 = new ImageView(this);
            imageView1.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_white_24));

            subView = new SubActionButton(this, subActionBtnLayoutParams, 0, null, imageView1, null);
            subView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));
            subView.setBackground(getDrawable(R.drawable.round_tabs_greenish));
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On API 30 and later a video is saved only when isVideoSaved finds no
                    // MediaStore video whose name contains the file's base name. Below 30 it is
                    // saved with no such check.
                    if (isVideo) {
                        if (Build.VERSION.SDK_INT >= 30) {
                            if (!isVideoSaved()) {
                                // This toast is shown before saveVideoToGallery runs, so it
                                // appears even when that call then throws IOException.
                                Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                                try {
                                    MainActivity_Status_Saver.saveVideoToGallery(fileName, filePath, Media_Details_uzeegar.this);
                                    File fdelete = new File(filePath);
                                    //Root directory of device storage
                                    String root = Environment.getExternalStorageDirectory().toString();
                                    // The scan path is the source file's name placed under the
                                    // storage root's "Sample Deleted Media" folder, not filePath
                                    // itself. For example, filePath /x/abc.mp4 with a root of
                                    // /storage/emulated/0 gives /storage/emulated/0/Sample Deleted
                                    // Media/abc.mp4. DetailsScanListener receives the result.
                                    String appDir = root + "/Sample Deleted Media";
                                    MediaScannerConnection.scanFile(Media_Details_uzeegar.this, new String[]{new File(appDir, fdelete.getName()).toString()},
                                            null,
                                            new DetailsScanListener(Media_Details_uzeegar.this));

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.video_is_already_saved), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                // Below API 30 the status toast appears only if FileDeleter.saveFile returns
                                // without an IOException.
                                FileDeleter.saveFile(new File(filePath));
                                File fdelete = new File(filePath);
                                //Root directory of device storage
                                String root = Environment.getExternalStorageDirectory().toString();
                                // Same derived scan path as above, computed only after saveFile
                                // returns.
                                String appDir = root + "/Sample Deleted Media";
                                MediaScannerConnection.scanFile(Media_Details_uzeegar.this, new String[]{new File(appDir, fdelete.getName()).toString()}, null,
                                        new DetailsScanListener(Media_Details_uzeegar.this));
                                Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        // On API 30 and later an image is saved by decoding the source into a
                        // Bitmap and inserting a new MediaStore row, not by copying the file, so
                        // filePath must be a URI the content resolver can open.
                        if (Build.VERSION.SDK_INT >= 30) {
                            if (!isImageSaved()) {
                                Uri uri = Uri.parse(filePath);

                                Bitmap fullbmp = null;
                                try {
                                    fullbmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // An image that cannot be read or decoded is not saved.
                                if (fullbmp == null) {
                                    Toast.makeText(Media_Details_uzeegar.this, "Status could not be saved", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                ContentResolver resolver = getContentResolver();
                                ContentValues values = new ContentValues();

                                // Example: with fileName IMG1.jpg the row is named app_name
                                // followed by IMG1.jpg. That name still contains IMG1, so a later
                                // isImageSaved call finds it and reports the image as already
                                // saved.
                                values.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name) + fileName);
                                // The MIME type is picked only from a .png ending. Every other
                                // ending, or none, is stored as image/jpeg.
                                if (filePath.endsWith(".png")) {
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                                } else {
                                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                                }

                                // Saved under DCIM/Sample LorreTro/Saved Statuses on the shared
                                // volume. RELATIVE_PATH needs API 29 or later, and this branch
                                // runs only on 30 and later.
                                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Sample LorreTro/Saved Statuses");
                                // insert creates the row under the RELATIVE_PATH above and returns
                                // its content URI, which openOutputStream then fills.
                                Uri uri1 = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                Log.d("Android11Problem", uri1.toString());
                                try {

                                    // compress writes straight into the stream opened on the new
                                    // row. A FileNotFoundException from opening it is only logged,
                                    // so no saved toast appears in that case.
                                    OutputStream outputStream = resolver.openOutputStream(uri1);
                                    fullbmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                    Objects.requireNonNull(outputStream);
                                    Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.image_is_already_saved), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            try {
                                // Below API 30 images are saved with no saved-copy check.
                                // FileDeleter.saveFile works from the file path, so filePath must
                                // name a real file here. An IOException ends the handler with an
                                // error toast before any broadcast is sent.
                                FileDeleter.saveFile(new File(filePath));
                                Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                                File fdelete = new File(filePath);
                                //Root directory of device storage
                                String root = Environment.getExternalStorageDirectory().toString();
                                String appDir = root + "/Sample Deleted Media";
                                MediaScannerConnection.scanFile(Media_Details_uzeegar.this, new String[]{new File(appDir, fdelete.getName()).toString()},
                                        null,
                                        new ScanLogListener(Media_Details_uzeegar.this));

                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(Media_Details_uzeegar.this, "Status could not be saved", Toast.LENGTH_SHORT).show();
                                return;

                            }
                            Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                        }

                        // Both the saved-images and saved-videos actions are broadcast locally so
                        // either saved list can refresh. Only the image branch reaches here,
                        // including the already-saved case on API 30 and later.
                        String myString = getResources().getString(R.string.intent_file_saved_images);
                        Intent i = new Intent(myString);
                        String myString2 = getResources().getString(R.string.intent_file_saved_videos);
                        Intent i2 = new Intent(myString2);
                        LocalBroadcastManager.getInstance(Media_Details_uzeegar.this).sendBroadcast(i);
                        LocalBroadcastManager.getInstance(Media_Details_uzeegar.this).sendBroadcast(i2);
                    }

                }
            });
        } else {
            // Outside live status this slot deletes, and only after the confirmation dialog.
            ImageView imageView2 = new ImageView(this);
            imageView2.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_24));

            subView = new SubActionButton(this, subActionBtnLayoutParams, 0, null, imageView2, null);
            subView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));
            subView.setBackground(getDrawable(R.drawable.round_tabs_greenish));
            subView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });
        }
        // Initialize the share subView
        ImageView imageView = new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_share_24));

        SubActionButton subView2 = new SubActionButton(this, subActionBtnLayoutParams, 0, null, imageView, null);
        subView2.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));
        subView2.setBackground(getDrawable(R.drawable.round_tabs_greenish));

        subView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = filePath;
                try {
                    int currentApiVersion = Build.VERSION.SDK_INT;
                    Uri uri;
                    if (currentApiVersion > 29) uri = Uri.parse(path);
                    else uri = Uri.fromFile(new File(path));
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    if (currentApiVersion > 29) {
                        if (path.contains("content://com.android")) {
                            if (path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".avi") || path.endsWith(".wma") || path.endsWith(".wmv") || path.endsWith(".flv") || path.endsWith(".webm")) {
                                sendIntent.setType("video/*");
                            } else {
                                sendIntent.setType("image/*");
                            }
                        } else if (path.contains("content://media/")) {
                            if (path.contains("content://media/external/video/")) {
                                sendIntent.setType("video/*");
                            } else {
                                sendIntent.setType("image/*");
                            }
                        }
                    } else {
                        if (path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".avi") || path.endsWith(".wma") || path.endsWith(".wmv") || path.endsWith(".flv") || path.endsWith(".webm")) {
                            sendIntent.setType("video/*");
                        } else {
                            sendIntent.setType("image/*");
                        }
                    }
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // setFlags replaces any earlier flags with the read grant, then the write
                    // grant is added, so the receiving app can open the URI.
                    sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    startActivity(Intent.createChooser(sendIntent, "share image"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Initialize the repost subView, which sends the file to WhatsApp
        ImageView imageView3 = new ImageView(this);
        imageView3.setImageDrawable(getResources().getDrawable(R.drawable.ic_repost_icon));
        SubActionButton subView3 = new SubActionButton(this, subActionBtnLayoutParams, 0, null, imageView3, null);
        subView3.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));
        subView3.setBackground(getDrawable(R.drawable.round_tabs_greenish));
        subView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repost sends the parsed filePath only to the package named below, so no other
                // app can receive it.
                Uri uri = Uri.parse(filePath);
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If that package is not installed, startActivity throws
                // ActivityNotFoundException. It is only logged, so the tap does nothing visible.
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Build the menu with the three sub buttons

        ArrayList<FloatingActionMenu.Item> itemList = new ArrayList<FloatingActionMenu.Item>();

        // Radius of the arc the sub buttons open on.
        int currentRadius = getResources().getDimensionPixelSize(R.dimen.action_menu_radius);

        DefaultAnimationHandler actionMenuAnimation;
        actionMenuAnimation = new DefaultAnimationHandler();

        // The items are added in the order repost, share, then save or delete, and the menu places
        // them in that order between the 180 and 270 degree angles given below.
        itemList.add(new FloatingActionMenu.Item(subView3, 0, 0));
        itemList.add(new FloatingActionMenu.Item(subView2, 0, 0));
        itemList.add(new FloatingActionMenu.Item(subView, 0, 0));

        // The last arguments pass the animation handler, turn animation on and set no state-change
        // listener.
        new FloatingActionMenu(actionButton, 180, 270, currentRadius, itemList, actionMenuAnimation, true, null);

        mainImageView = (ImageView) findViewById(R.id.main_imageview);

        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.relative);
        new Handler();
        new Handler();
        // The extra key is a string resource, so the sender must use the same resource or filePath
        // stays null.
        filePath = getIntent().getStringExtra(Media_Details_uzeegar.this.getResources().getString(R.string.intent_path));
        getIntent().getIntExtra("title", 1);
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        // Defaults to 1, the live image tab, when the sender sets no position.
        fragPosition = getIntent().getIntExtra(Media_Details_uzeegar.this.getResources().getString(R.string.frag_position), 1);
        fileName = getIntent().getStringExtra("filename");
        getIntent().getIntExtra("pos", 0);
        titleView = (TextView) findViewById(R.id.title);
        hideDownloadButton = getIntent().getBooleanExtra(Media_Details_uzeegar.this.getResources().getString(R.string.hide_download_btn), false);
        downloadLayout = (LinearLayout) findViewById(R.id.download);
        deleteLayout = (LinearLayout) findViewById(R.id.delete);
        shareLayout = (LinearLayout) findViewById(R.id.share);
        setAsStatusLayout = (LinearLayout) findViewById(R.id.set_as_status_layout);
        backButton = (ImageView) findViewById(R.id.back_btn);
        // The title and which of download or delete is visible follow the source tab. Any other
        // value leaves the layout's defaults and title unchanged.
        switch (fragPosition) {
            case 1: {
                downloadLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                titleView.setText("Image Status");
                break;
            }
            case 2: {
                downloadLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                titleView.setText("Video Status");
                break;
            }
            case 3:
            case 4: {
                deleteLayout.setVisibility(View.VISIBLE);
                downloadLayout.setVisibility(View.GONE);
                titleView.setText("Saved Status");
                break;
            }
            default: {
            }
        }


        // Set-as-status is handled by the share case in onClick.
        setAsStatusLayout.setOnClickListener(this);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow runs the same ad-gated exit as the system back key.
                onBackPressed();
            }
        });
        videoView = (VideoView) findViewById(R.id.videoview);
        // A video starts playing at once inside the rl container with a MediaController anchored
        // to it. An image loads through Glide, which takes the path or URI string as is.
        if (isVideo) {
            videoView.setVideoURI(Uri.parse(filePath));
            videoView.requestFocus();
            videoView.start();
            videoLayout = (RelativeLayout) findViewById(R.id.rl);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoLayout.setVisibility(View.VISIBLE);
            videoView.setMediaController(mediaController);
        } else {
            Glide.with(this).load(filePath).into(mainImageView);
        }
        downloadLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);


        if (hideDownloadButton) {
            downloadLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The download case repeats the floating save button. Share and set-as-status share one case.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.delete: {
                showDeleteDialog();
                return;
            }
            // Video saves return at the end of their branch without broadcasting. Image saves fall
            // through to the broadcasts below.
            case R.id.download: {
                Bitmap fullbmp;
                if (isVideo) {

                    if (Build.VERSION.SDK_INT >= 30) {
                        if (!isVideoSaved()) {
                            Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                            // Same flow as the floating save button, but here the scan result is
                            // logged by an inline listener.
                            try {
                                MainActivity_Status_Saver.saveVideoToGallery(fileName, filePath, Media_Details_uzeegar.this);
                                File fdelete = new File(filePath);
                                //Root directory of device storage
                                String root = Environment.getExternalStorageDirectory().toString();
                                String appDir = root + "/Sample Deleted Media";

                                MediaScannerConnection.scanFile(Media_Details_uzeegar.this, new String[]{new File(appDir, fdelete.getName()).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String s, Uri uri) {
                                        Log.i("ExternalStorage", "Scanned " + s + ":" + "ExternalStorage" + "-> uri=" + uri);
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An already saved video returns here with only the toast.
                            Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.video_is_already_saved), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        try {
                            // Below API 30 videos get no saved-copy check, so saveFile runs on
                            // each tap.
                            FileDeleter.saveFile(new File(filePath));
                            File fdelete = new File(filePath);
                            //Root directory of device storage
                            String root = Environment.getExternalStorageDirectory().toString();
                            String appDir = root + "/Sample Deleted Media";

                            MediaScannerConnection.scanFile(Media_Details_uzeegar.this, new String[]{new File(appDir, fdelete.getName()).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + s + ":" + "ExternalStorage" + "-> uri=" + uri);
                                }
                            });
                            Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                    return;

                } else {
                    if (Build.VERSION.SDK_INT >= 30) {
                        // Already-saved images show a toast and still reach the broadcasts below.
                        if (!isImageSaved()) {
                            Uri uri = Uri.parse(filePath);

                            fullbmp = null;
                            try {
                                fullbmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // An image that cannot be read or decoded is not saved.
                            if (fullbmp == null) {
                                Toast.makeText(Media_Details_uzeegar.this, "Status could not be saved", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            ContentResolver resolver = getContentResolver();
                            ContentValues values = new ContentValues();

                            values.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name) + fileName);
                            if (filePath.endsWith(".png")) {
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                            } else {
                                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                            }

                            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Sample LorreTro/Saved Statuses");
                            Uri uri1 = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            Log.d("Android11Problem", uri1.toString());
                            try {

                                OutputStream outputStream = resolver.openOutputStream(uri1);
                                fullbmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                Objects.requireNonNull(outputStream);
                                Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.image_is_already_saved), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Below API 30 images are also saved with no saved-copy check. Any
                        // IOException returns before the broadcasts.
                        try {
                            FileDeleter.saveFile(new File(filePath));
                            Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                            File fdelete = new File(filePath);
                            //Root directory of device storage
                            String root = Environment.getExternalStorageDirectory().toString();
                            String appDir = root + "/Sample Deleted Media";

                            MediaScannerConnection.scanFile(Media_Details_uzeegar.this, new String[]{new File(appDir, fdelete.getName()).toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String s, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + s + ":" + "ExternalStorage" + "-> uri=" + uri);
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(Media_Details_uzeegar.this, "Status could not be saved", Toast.LENGTH_SHORT).show();
                            return;

                        }
                        Toast.makeText(Media_Details_uzeegar.this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
                    }
                }

                // Only image saves reach this point, because the video branch returned earlier.
                String myString = getResources().getString(R.string.intent_file_saved_images);
                Intent i = new Intent(myString);
                String myString2 = getResources().getString(R.string.intent_file_saved_videos);
                Intent i2 = new Intent(myString2);
                LocalBroadcastManager.getInstance(Media_Details_uzeegar.this).sendBroadcast(i);
                LocalBroadcastManager.getInstance(Media_Details_uzeegar.this).sendBroadcast(i2);
                return;
            }
            // From API 29 up filePath is parsed, and below it is wrapped as a file URI. So on API
            // 29 this path parses the string while the floating share button wraps it as a file.
            case R.id.set_as_status_layout:
            case R.id.share: {
                try {
                    int currentApiVersion = Build.VERSION.SDK_INT;
                    Uri uri;
                    if (currentApiVersion < 29) {
                        uri = Uri.fromFile(new File(filePath));
                    } else {
                        uri = Uri.parse(filePath);
                    }
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    if (isVideo) {
                        if (fromLiveStatus.equals("no")) {
                            uri = Uri.fromFile(new File(filePath));
                        }
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("video/*");
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(share, "Sharing Videos"));
                    } else {
                        Intent i = new Intent(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_STREAM, uri);
                        i.setType("image/*");
                        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        startActivity(Intent.createChooser(i, getResources().getString(R.string.share_image_using)));
                    }
                } catch (Exception e) {
                    // Any failure while building or starting the share is logged and the click
                    // ends.
                    e.printStackTrace();
                    return;
                }
            }
            // Share and set-as-status fall through to here after starting the chooser.
            default:
                break;
        }
    }


    //show dialog to delete WhatsApp status
    public final void showDeleteDialog() {
        // Shows a non-cancelable confirmation inflated from delet_dialog. Cancel only closes it.
        // OK deletes the media, refreshes the lists and finishes the activity.
        AlertDialog dialog;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        dialog = alertDialogBuilder.create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.delet_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        dialog.setView(dialogView);
        // Not cancelable, so back presses and outside taps are ignored and the two buttons are the
        // only way out.
        dialog.setCancelable(false);
        dialog.show();

        try {
            // With a transparent window only the inflated layout's own background
            // shows; any failure here is ignored.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }
        LinearLayout delete_cancel, delete_ok;
        TextView del_msg;
        delete_cancel = (LinearLayout) dialogView.findViewById(R.id.delete_cancel);
        delete_ok = (LinearLayout) dialogView.findViewById(R.id.delete_ok);
        del_msg = (TextView) dialogView.findViewById(R.id.del_msg);

        AlertDialog finalDialog = dialog;
        // Cancel dismisses and deletes nothing.
        delete_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 30 and later a video is removed as a plain file, and an image by deleting
                // filePath as a content URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (isVideo) { // in case of video
                        File fdelete = new File(filePath);
                        try {
                            fdelete.delete();
                            StatusFileUtils.refreshMediaLists();
                        } catch (Exception e) {
                        }
                    } else { // for saved Image
                        ContentResolver contentResolver = getContentResolver();
                        Uri mediaUri = Uri.parse(filePath);
                        try {
                            // delete throws SecurityException for media the app may not change,
                            // and the catch then asks the user instead.
                            contentResolver.delete(mediaUri, null, null);
                        } catch (SecurityException se) {
                            // Ask the user to confirm deleting media this app does not own
                            PendingIntent pi = null;
                            // Inside this branch the SDK is already 30 or more, so
                            // createDeleteRequest supplies the PendingIntent. The system dialog's
                            // result comes back through intentSenderLauncher to
                            // DetailsDeleteToastListener.
                            if (Build.VERSION.SDK_INT >= 29) {
                                ArrayList<Uri> deleteRequestList = new ArrayList<>();
                                deleteRequestList.add(mediaUri);
                                if (Build.VERSION.SDK_INT >= 30) {
                                    pi = MediaStore.createDeleteRequest(contentResolver, deleteRequestList);
                                }
                            } else if (Build.VERSION.SDK_INT >= 29 && se instanceof RecoverableSecurityException) {
                                RecoverableSecurityException rse = (RecoverableSecurityException) se;
                                pi = rse.getUserAction().getActionIntent();
                            }
                            // With no PendingIntent nothing is launched, and the plain-file delete
                            // below still runs.
                            if (pi != null) {
                                IntentSender sender = pi.getIntentSender();
                                IntentSenderRequest isr = new IntentSenderRequest.Builder(sender).build();
                                intentSenderLauncher.launch(isr);
                            }
                        }
                    }
                }
                // This plain-file delete runs on every API level after the branch above.
                // StatusFileUtils.refreshMediaLists follows it, and any exception from either one
                // is swallowed.
                File fdelete = new File(filePath);
                try {
                    fdelete.delete();
                    StatusFileUtils.refreshMediaLists();
                } catch (Exception e) {
                }

                // Scans the now-missing path so MediaStore can drop its entry. The result is only
                // logged.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fdelete.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":" + "ExternalStorage" + "-> uri=" + uri);
                    }
                });
                //Notify the fragment that the video has been deleted
                SavedVideosFragment.selectedVideos.clear();

                // The gallery-videos delete action is broadcast whatever fragPosition is, together
                // with the saved-videos selection reset.
                String myString = getResources().getString(R.string.intent_delete_gallery_videos);
                Intent i = new Intent(myString);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(i);

                SavedVideosFragment.adapter.clearSelection();

                // A 200 ms timer whose onTick does nothing delays reloadVideos and the pref reset.
                // It keeps running after finish below, so the reload happens about 200 ms after
                // the activity closes.
                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        SavedVideosFragment.reloadVideos();
                        // Sets the downloaded-videos long-press preference back to false.
                        PrefsHelper.instance.putBoolean(Media_Details_uzeegar.this.getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, Media_Details_uzeegar.this);
                    }
                }.start();

                // fragPosition picks which list's selection is cleared: 1 ImagesFragment, 2
                // VideosFragment, 3 DeletedMediaFragment2 plus a refresh, 4 SavedVideosFragment plus a
                // reload. Any other value touches nothing here.
                switch (fragPosition) {
                    case 1: {
                        ImagesFragment.adapter.clearSelection();
                        break;
                    }
                    case 2: {
                        VideosFragment.adapter.clearSelection();
                        break;
                    }
                    case 3: {
                        DeletedMediaFragment2.adapter.clearSelection();
                        DeletedMediaFragment2.refresh();
                        break;
                    }
                    case 4: {
                        SavedVideosFragment.adapter.clearSelection();
                        SavedVideosFragment.reloadVideos();
                        break;
                    }
                    default: {
                    }
                }
                // Dismiss before finish so the dialog window is not leaked with the activity.
                finalDialog.dismiss();

                finish();
            }
        });

        dialog.show();// now we show the dialog


    }

    /**
     * Reports whether MediaStore's external images hold any display name containing fileName's
     * part before the first dot. Example: IMG1.jpg gives the pattern %IMG1%, which matches the
     * app-name-prefixed saved copy and any other image whose name contains IMG1. Every matching
     * row is also appended to mediaItems.
     */
    public boolean isImageSaved() {
        // VOLUME_EXTERNAL needs API 29, and the callers in this class reach this method only on
        // API 30 and later.
        Uri collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

        String[] projection = new String[]{
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                MediaStore.Images.ImageColumns.SIZE
        };
        int n = 0;
        // LIKE with % on both sides makes this a substring match, which SQLite compares
        // case-insensitively for ASCII.
        String selection = MediaStore.Images.Media.DISPLAY_NAME + " LIKE ?";
        // split takes a regex, so the dot is escaped. A name with no dot gives the whole name as
        // split[0].
        String split[] = fileName.split("\\.");
        String[] selectionArgs = new String[]{"%" + split[0] + "%"};
        String sortOrder = MediaStore.Images.Media.DISPLAY_NAME + " ASC";

        // A null cursor or a missing column throws inside the try and is caught, which leaves n at
        // 0 and the result false.
        try (Cursor cursor = getApplication().getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )) {
            // Cache column indices.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int sizeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);

            while (cursor.moveToNext()) {
                // Get values of columns for a given image.
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                int size = cursor.getInt(sizeColumn);
                String namePhoto = name;
                Log.d("Android11Problem", namePhoto);

                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                MediaItem mailItems = new MediaItem();

                mailItems.name = name;
                mailItems.path = String.valueOf(contentUri);
                mailItems.selected = Boolean.FALSE;
                mailItems.date = String.valueOf(new File(String.valueOf(contentUri)).lastModified());
                mediaItems.add(mailItems);
                // n is set only inside the loop and is at least 2 there, so the method returns
                // true exactly when one or more rows matched, whatever mediaItems held before.
                n = mediaItems.size() + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return n > 0;
    }

    /**
     * Same check as isImageSaved, run against MediaStore's external video collection. The base
     * name before the first dot is matched with LIKE, every matching row is appended to
     * mediaItems, and the result is true when at least one row matched.
     */
    public boolean isVideoSaved() {
        Uri collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);

        String[] projection = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.SIZE
        };
        int n = 0;
        String selection = MediaStore.Video.Media.DISPLAY_NAME + " LIKE ?";
        String split[] = fileName.split("\\.");
        String[] selectionArgs = new String[]{"%" + split[0] + "%"};
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME + " ASC";

        try (Cursor cursor = getApplication().getContentResolver().query(
                collection,
                projection,
                selection,
                selectionArgs,
                sortOrder
        )) {
            // Cache column indices.
            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            int nameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            int sizeColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);

            while (cursor.moveToNext()) {
                // Get values of columns for a given video.
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                int size = cursor.getInt(sizeColumn);

                String namePhoto = name;
                Log.d("Android11Problem", namePhoto);
                Uri contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                MediaItem mailItems = new MediaItem();

                mailItems.name = name;
                mailItems.path = String.valueOf(contentUri);
                mailItems.selected = Boolean.FALSE;
                mailItems.date = String.valueOf(new File(String.valueOf(contentUri)).lastModified());
                mediaItems.add(mailItems);
                n = mediaItems.size() + 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println(e.toString());
        }
        return n > 0;
    }

    // Posts the recovery notification that opens the home screen when tapped.
    public final void showForegroundNotification() {

        // Tapping opens the home activity with Service_notification_triggered set to true. A
        // mutability flag is required for PendingIntents on API 31 and later, and FLAG_IMMUTABLE
        // meets it.
        Intent notificationIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notificationIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // On API 26 and later this channel id must already be registered for the notification to
        // show, and this class does not create it.
        NotificationCompat.Builder ncomp = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        ncomp.setContentTitle("Lorretro Media Recovery");
        ncomp.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        ncomp.setSmallIcon(R.drawable.ic_icon_logo);
        ncomp.setOnlyAlertOnce(true);
        ncomp.setContentIntent(pendingIntent);
        Notification notification = ncomp.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 369 is also used in onResume, so each post replaces the earlier
        // notification instead of adding one, and setOnlyAlertOnce keeps the replacement silent.
        notificationManager.notify(369, notification);
    }

    /**
     * Never calls super. The activity closes only through finish, either at once or in an
     * interstitial ad's callback. With the home flag unset, a fragPosition outside 1 to 4 leaves
     * the activity open.
     */
    @Override
    public void onBackPressed() {
        // The HorizontalRecyclerviewHome flag is used once: it is cleared before the ad decision,
        // so the next back press goes by the fragPosition counters.
        if (PrefsHelper.instance.getBoolean("HorizontalRecyclerviewHome", false, this)) {

            PrefsHelper.instance.putBoolean("HorizontalRecyclerviewHome", false, this);
            // A counter of 1, which is also the default when unset, exits with no ad. Any other
            // value shows the interstitial and finishes in onAdFinished.
            if (PrefsHelper.instance.getInt("horizontalRecyclerView", 1, this) == 1) {
                finish();
            } else {
                InterstitialAdManager.getInstance().showInterstitialAd(this, new AdCallback() {
                    @Override
                    public void onAdFinished() {
                        finish();
                    }
                });
            }

        } else {

            // The live tabs (1, 2) and saved tabs (3, 4) read separate counters with the same
            // rule: 1 means no ad.
            switch (fragPosition) {
                case 1:
                case 2: {
                    if (PrefsHelper.instance.getInt("frag_live_status_images_counter", 1, this) == 1) {
                        finish();
                    } else {
                        InterstitialAdManager.getInstance().showInterstitialAd(this, new AdCallback() {
                            @Override
                            public void onAdFinished() {
                                finish();
                            }
                        });
                    }
                    break;
                }
                case 3:
                case 4: {
                    if (PrefsHelper.instance.getInt("frag_downloaded_images_counter", 1, this) == 1) {
                        finish();
                    } else {
                        InterstitialAdManager.getInstance().showInterstitialAd(this, new AdCallback() {
                            @Override
                            public void onAdFinished() {
                                finish();
                            }
                        });
                    }
                    break;
                }
                default: {
                }
            }

        }
    }


    @Override
    public void onPause() {
        // The notification is re-posted here and in onResume, so it is present whether the viewer
        // is paused or resumed.
        showForegroundNotification();
        try {
            // Only these endings count as video here. A content URI ending in a numeric id matches
            // none of them, so its position is neither saved nor restored. A null filePath or any
            // player error is swallowed by the catch.
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".3gpp") || filePath.endsWith(".flv") || filePath.endsWith(".avi") || filePath.endsWith(".wmv") || filePath.endsWith(".mkv") || filePath.endsWith(".webm")) {
                videoPosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Post the notification again, with the same tap action
        Intent notificationIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notificationIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder ncomp = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        ncomp.setContentTitle("Lorretro Media Recovery");
        ncomp.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        ncomp.setSmallIcon(R.drawable.ic_icon_logo);
        ncomp.setContentIntent(pendingIntent);
        ncomp.setOnlyAlertOnce(true);
        Notification notification = ncomp.build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);

        try {
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".3gpp") || filePath.endsWith(".flv") || filePath.endsWith(".avi") || filePath.endsWith(".wmv") || filePath.endsWith(".mkv") || filePath.endsWith(".webm")) {
                // Seeks to the offset saved in onPause, which is 0 on the first resume, then
                // restarts playback.
                videoView.seekTo(videoPosition);
                videoView.start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
