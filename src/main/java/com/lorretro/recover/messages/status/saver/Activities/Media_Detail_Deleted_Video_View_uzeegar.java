/*
 * Plays one video, named by a path extra in the launching intent, and offers save, delete and
 * share actions both from a bottom bar and from a circular floating menu that also holds a repost
 * button. The bar views route through onClick by view id; the menu buttons have their own
 * listeners. onPause records the playback position and onResume seeks back to it; both also post
 * the same notification. Deleting removes the file, clears the static deleted-files list and
 * refreshes the adapter of DeletedVideosFragment, then closes the screen. Leaving goes through
 * onBackPressed, which may show an interstitial ad before finishing.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.AdCallback;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.deleted.media.DeletedVideosFragment;
import app.media.observer.StatusFileUtils;
import app.ui.listeners.VideoDeleteToastListener;
import app.common.ShareHelper;
import app.fileutils.FileDeleter;
import app.prefs.PrefsHelper;

import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.oguzdev.circularfloatingactionmenu.library.animation.DefaultAnimationHandler;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the click listener for four views (back arrow and the save, delete and share bar
 * layouts), and onClick tells them apart by id.
 */
public class Media_Detail_Deleted_Video_View_uzeegar extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set from an intent extra in onCreate; when true the save bar item is hidden.
     */
    public Boolean hideDownloadButton=false;

    public ImageView backArrowView;
    /**
     * Read in onCreate from the intent extra whose key is the path_of_video_intent string. The
     * same value drives playback, deletion, saving, sharing and the extension check in onPause and
     * onResume.
     */
    public String filePath;
    /**
     * Defaults to true when the extra is absent, and picks the video or image MIME type when
     * sharing.
     */
    public boolean isVideo;
    public RelativeLayout rootLayout;
    /**
     * Playback position in milliseconds, as returned by VideoView.getCurrentPosition; it starts at
     * 0, so the first onResume seeks to the start.
     */
    public int savedPosition=0;
    public LinearLayout saveLayout;
    public LinearLayout deleteLayout;
    public LinearLayout shareLayout;
    public VideoView videoView;
    /**
     * Falls back to "no" when the intent does not carry the extra.
     */
    public String fromDeletedImages;

    /**
     * Full destination paths checked by saveToGallery; a path already in the list means the copy
     * is skipped.
     */
    public List<String> savedPaths = new ArrayList<>();

    public Media_Detail_Deleted_Video_View_uzeegar() {
        // The result callback has to be registered before the activity is created
        registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new VideoDeleteToastListener(this));
    }


    /**
     * Builds a non-cancelable confirmation dialog from the delet_dialog layout, so only its two
     * buttons close it. Confirming deletes filePath and, on success, refreshes the deleted-videos
     * screen and finishes this activity.
     */
    public final void showDeleteDialog() {
        final AlertDialog deleteDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(Media_Detail_Deleted_Video_View_uzeegar.this);
        deleteDialog = builder.create();

        LayoutInflater inflater = LayoutInflater.from(Media_Detail_Deleted_Video_View_uzeegar.this);
        View dialogView = inflater.inflate(R.layout.delet_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));

        dialogView.setMinimumWidth(100);
        deleteDialog.setView(dialogView);
        deleteDialog.setCancelable(false);

        deleteDialog.show();

        // A failure to make the window background transparent is swallowed, and the dialog keeps
        // its default background.
        try {
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
        }
        LinearLayout delBtnYes, delBtnNo;
        TextView textViewDeleteMsg;

        delBtnYes = (LinearLayout) dialogView.findViewById(R.id.delete_ok);
        delBtnNo = (LinearLayout) dialogView.findViewById(R.id.delete_cancel);
        textViewDeleteMsg = (TextView) dialogView.findViewById(R.id.del_msg);

        delBtnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        // Any exception from delete or the list refresh is ignored; success is judged only by the
        // existence check that follows.
        delBtnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final File file = new File(filePath);
                try {
                    // A file that is still there afterwards was not deleted; the viewer then says
                    // so and stays open, and the lists are left as they are.
                    file.delete();
                    StatusFileUtils.refreshMediaLists();
                } catch (Exception e) {
                }
                if (file.exists()) {
                    Toast.makeText(Media_Detail_Deleted_Video_View_uzeegar.this, "File could not be deleted", Toast.LENGTH_SHORT).show();
                    deleteDialog.dismiss();
                    return;
                }


                // Asks the media scanner to rescan the path of the removed file; the callback only
                // logs the path and the Uri.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":" + "ExternalStorage" + "-> uri=" + uri);
                    }
                });
                // Static list shared with DeletedVideosFragment, emptied so that its next reload
                // starts fresh.
                DeletedVideosFragment.deletedFiles.clear();


                    // Local broadcast whose action comes from the intent_file_saved_videos string;
                    // receivers registered for that action in this process react to it.
                    Intent intent = new Intent(getResources().getString(R.string.intent_file_saved_videos));
                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

                    // Static adapter of the fragment; it is redrawn here, after the list has been
                    // cleared.
                    DeletedVideosFragment.videoAdapter.notifyDataSetChanged();


                deleteDialog.dismiss();
                // Closes the viewer, because the file it was showing no longer exists.
                finish();


            }
        });
        deleteDialog.show();

    }

    /**
     * Copies the file at path into the shared video collection under DCIM/Whats Delete. Below API
     * 29 the copy goes into the folder that the duplicate check looks at.
     */
    public final void saveToGallery(String path) throws IOException {


        final File original = new File(path);
        // java.io.File collapses the doubled slash, so the duplicate check compares against a path
        // like <external>/DCIM/Sample Deleted Media/deleted Statuses/clip.mp4.
        File destinationFileName = new File(Environment.getExternalStorageDirectory() + "/DCIM//Sample Deleted Media/deleted Statuses");
        if (!savedPaths.contains(new File(destinationFileName, original.getName()).toString())) {

            // Reads the source through the content resolver with a file Uri, so the source is
            // always a local file path.
            InputStream in = getContentResolver().openInputStream(Uri.fromFile(original));
            OutputStream fosGallery = null;
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                // The display name is the app name joined directly to the file name with no
                // separator: an app name "Rec" and file "a.mp4" give "Reca.mp4". The MIME type is
                // fixed at video/mp4 whatever the extension.
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name) + original.getName());
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + "Whats Delete");

                // insert creates the MediaStore row and returns its Uri; the bytes are then
                // written through an output stream opened on that Uri.
                Uri imageUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                fosGallery = resolver.openOutputStream(imageUri);
            } else {
                // Below API 29 the copy is written straight into the folder checked above.
                destinationFileName.mkdirs();
                fosGallery = new FileOutputStream(new File(destinationFileName, original.getName()));
            }

            try {

                // Copies in 1024-byte chunks until read returns 0 or -1. A failure during the copy
                // is only logged, so the caller gets no exception for it.
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    fosGallery.write(buffer, 0, len);
                }
                fosGallery.close();
                in.close();
                Log.d("TAG", "saveImage: saved");
            } catch (Exception e) {
                Log.d("TAG", "saveImage: Exception" + e.getMessage());

                e.printStackTrace();
            }
            fosGallery.flush();
            if (fosGallery != null) {
                fosGallery.close();
            }

        }
    }

    /**
     * Posts notification id 369 on the ForegroundServiceChannel channel. Tapping it opens
     * MainActivity_Home_uzeegar with the Service_notification_triggered extra set to true.
     */
    public final void showNotification() {
        Intent notificationIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notificationIntent.putExtra("Service_notification_triggered", true);

        // FLAG_IMMUTABLE states the mutability that API 31+ requires of every PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        // On API 26+ the notification appears only if a channel with this id has been created.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "ForegroundServiceChannel");

        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText( getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);
        // Because onPause and onResume both repost id 369, this keeps the repeated updates from
        // sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        // Add as notification
        Notification notification = builder.build();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotificationManager.notify(+369, notification);

    }

    @Override
    public void onBackPressed() {
        // Playback is stopped first, so the video does not keep playing while an interstitial ad
        // is shown.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }

        // The preference defaults to 1; with a value of 1 the screen closes at once, and with any
        // other value it closes only after the ad's onAdFinished callback.
        if (PrefsHelper.prefs.getInt("deleted_media_frag_images_videos", 1, Media_Detail_Deleted_Video_View_uzeegar.this) == 1) {
            finish();
        } else {
            InterstitialAdManager.getInstance().showInterstitialAd(Media_Detail_Deleted_Video_View_uzeegar.this, new AdCallback() {
                @Override
                public void onAdFinished() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the four bar views registered in onCreate; the floating menu buttons have
        // their own listeners.
        switch (v.getId()) {
            case R.id.backArrow:
                onBackPressed();

                break;
            case R.id.deletelayout:
                showDeleteDialog();

                break;
            case R.id.saveLayout:
                // From API 30 the copy goes through MediaStore. Below that, a failed copy is
                // reported and the toast and scans run only after a copy.
                if (Build.VERSION.SDK_INT>=30) {
                    try {
                        saveToGallery(filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }else{
                    try {
                        // Passes the viewed file to FileDeleter.removeFile. An IOException shows
                        // the failure toast and breaks out of the switch, so no scan or success
                        // toast follows.
                        FileDeleter.removeFile(new File(filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "File could not be saved", Toast.LENGTH_LONG).show();
                        break;
                    }
                    Uri uri = Uri.fromFile(new File(filePath));
                    // Asks the media scanner, via the legacy broadcast, to re-read the viewed
                    // path.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    final File original = new File(filePath);
                    String destinationFileName = Environment.getExternalStorageDirectory() + "/Sample Deleted Media/deleted Statuses";

                    ArrayList<File> matchingFiles = StatusFileUtils.imageFiles;

                    File fileToSave = new File(destinationFileName, original.getName());
                    // The scanned path sits under <external>/Sample Deleted Media/deleted
                    // Statuses, without DCIM, unlike the folder used by saveToGallery.
                    Toast.makeText(this, "File Saved in Gallery", Toast.LENGTH_LONG).show();
                    MediaScannerConnection.scanFile(this, new String[]{fileToSave.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                            Log.i("ExternalStorage", "Scanned " + path + ":" + "ExternalStorage" + "-> uri=" + uri);
                        }
                    });
                }

                break;
            case R.id.shareLayout:
                try {
                    Uri shareUri = null;
                    // From API 29 the file is shared as a content Uri from the FileProvider whose
                    // authority is the package name plus ".provider"; below that a raw file Uri is
                    // used.
                    if (Build.VERSION.SDK_INT >= 29) {
                        shareUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(filePath));
                    } else {
                        shareUri = Uri.fromFile(new File(filePath));
                    }
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());

                    // The video intent adds FLAG_ACTIVITY_NEW_DOCUMENT, while the image intent
                    // sets grant flags; any exception in either branch is silently ignored.
                    if (isVideo) {
                        Intent shareIntentVideo = new Intent(Intent.ACTION_SEND);
                        shareIntentVideo.setType("video/*");
                        shareIntentVideo.putExtra(Intent.EXTRA_STREAM, shareUri);
                        shareIntentVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(shareIntentVideo, "Sharing Videos"));

                    } else {
                        Intent shareIntentImage = new Intent(Intent.ACTION_SEND);

                        shareIntentImage.putExtra(Intent.EXTRA_STREAM, shareUri);
                        shareIntentImage.setType("image/*");
                        shareIntentImage.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // setFlags replaces all existing flags, so after this line only the write
                        // grant is set on the image intent.
                        shareIntentImage.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        startActivity(Intent.createChooser(shareIntentImage, getResources().getString(R.string.share_image_using)));
                    }

                } catch (Exception e) {
                }

                break;
        }

    }

    /**
     * Builds the screen, starts playback straight away, wires the bar buttons and builds the
     * floating menu. The intent must carry the path extra, because filePath is parsed into a Uri
     * with no null check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__vier_);

        fromDeletedImages = getIntent().getStringExtra("fromDeletedImages");
        if (fromDeletedImages == null) {
            fromDeletedImages = "no";
        }
        BannerAdManager bannerAdmanager = new BannerAdManager(this);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAdmanager.loadBannerAd(this, bannerContainer);


        ImageView imageView = (ImageView) findViewById(R.id.main_image);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative);
        Handler myHandler = new Handler();
        Handler myHandler2 = new Handler();
        int title = getIntent().getIntExtra("title", 1);
        isVideo = getIntent().getBooleanExtra("isVideo", true);
        getIntent().getIntExtra(getResources().getString(R.string.frag_position), 1);
        getIntent().getIntExtra("pos", 0);

        TextView textView = (TextView) findViewById(R.id.title);

        // The extra's key comes from the hide_download_btn string and defaults to false.
        hideDownloadButton = getIntent().getBooleanExtra(getResources().getString(R.string.hide_download_btn), false);

        saveLayout = (LinearLayout) findViewById(R.id.saveLayout);
        deleteLayout = (LinearLayout) findViewById(R.id.deletelayout);
        shareLayout = (LinearLayout) findViewById(R.id.shareLayout);

        backArrowView = (ImageView) findViewById(R.id.backArrow);

        backArrowView.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.video_view);

        // The path is parsed as a Uri for VideoView and then played at once; onResume later seeks
        // to savedPosition and starts it again.
        filePath = getIntent().getStringExtra(getResources().getString(R.string.path_of_video_intent));
        Uri uri = Uri.parse(filePath);

        videoView.setVideoURI(uri);
        videoView.requestFocus();
        videoView.start();

        rootLayout = (RelativeLayout) findViewById(R.id.rl);

        // The MediaController is anchored to the VideoView so that its play, pause and seek bar
        // appear over the video.
        MediaController mediaController2 = new MediaController(this);
        mediaController2.setAnchorView(videoView);

        rootLayout.setVisibility(View.VISIBLE);
        videoView.setMediaController(mediaController2);
        saveLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        if (hideDownloadButton) {
            saveLayout.setVisibility(View.GONE);
        }


        int fab_Size = getResources().getDimensionPixelSize(R.dimen._50sdp);

        int margin = getResources().getDimensionPixelSize(R.dimen._50sdp);

        int right_margin = getResources().getDimensionPixelSize(R.dimen._70sdp);
        int right_m = getResources().getDimensionPixelSize(R.dimen._10sdp);

        // The main button is a square 50sdp wide and high, placed 10sdp from the right and 70sdp
        // from the bottom.
        FloatingActionButton.LayoutParams fabMenuLayoutParams = new FloatingActionButton.LayoutParams(fab_Size, margin);
        fabMenuLayoutParams.setMargins(0, 0, (int) right_m, (int) right_margin);

        ImageView mainFabIcon = new ImageView(this);
        mainFabIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_plus));

        int buttonSize = getResources().getDimensionPixelSize(R.dimen.action_button_size);
        int buttonMargin = getResources().getDimensionPixelSize(R.dimen.action_button_margin);
        // These params are built but never passed to any view in this method.
        FloatingActionButton.LayoutParams threeDotsFabIconParams = new FloatingActionButton.LayoutParams(buttonSize, buttonSize, Gravity.BOTTOM | Gravity.RIGHT);
        threeDotsFabIconParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);


        Drawable drawable = getDrawable(R.drawable.round_tabs_greenish);

        // Main button anchored at the bottom right (position 4)
        FloatingActionButton panel3 = new FloatingActionButton(this, fabMenuLayoutParams, 0, drawable, 4, mainFabIcon, null);

        // The deleteFabParams created here are shared by all three sub-buttons, but each one
        // replaces them right after with 40sdp-square ViewGroup params.
        int sub_buttton = getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);
        FrameLayout.LayoutParams deleteFabParams = new FrameLayout.LayoutParams(sub_buttton, sub_buttton, Gravity.TOP | Gravity.LEFT);
        ImageView deleteFabIcon = new ImageView(this);
        deleteFabIcon.setImageDrawable(
                getResources().getDrawable(R.drawable.ic_delete_24)
        );
        // This local deleteLayout hides the field of the same name for the rest of onCreate; the
        // field still holds the bar layout found earlier.
        SubActionButton deleteLayout = new SubActionButton(this, deleteFabParams, 0, null, deleteFabIcon, null);

        ViewGroup.LayoutParams actionDeleteItemParams =
                new ViewGroup.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen._40sdp),
                        this.getResources().getDimensionPixelSize(R.dimen._40sdp));
        deleteLayout.setLayoutParams(actionDeleteItemParams);
        deleteLayout.setBackground(this.getDrawable(R.drawable.round_tabs_greenish));
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });


        ImageView shareFabIcon = new ImageView(this);
        shareFabIcon.setImageDrawable(
                getResources().getDrawable(R.drawable.ic_share_24)
        );
        SubActionButton shareButton = new SubActionButton(this, deleteFabParams, 0, null, shareFabIcon, null);
        shareButton.setLayoutParams(new ViewGroup.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen._40sdp),
                this.getResources().getDimensionPixelSize(R.dimen._40sdp)));
        shareButton.setBackground(this.getDrawable(R.drawable.round_tabs_greenish));
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu share goes through ShareHelper.shareMedia and not through the share
                // branch of onClick.
                ShareHelper.shareMedia(filePath,Media_Detail_Deleted_Video_View_uzeegar.this);
            }
        });


        ImageView reportFabIcon = new ImageView(this);
        reportFabIcon.setImageDrawable(
                getResources().getDrawable(R.drawable.ic_repost_icon)
        );
        SubActionButton repostButton = new SubActionButton(this, deleteFabParams, 0, null, reportFabIcon, null);
        repostButton.setLayoutParams(new ViewGroup.LayoutParams(this.getResources().getDimensionPixelSize(R.dimen._40sdp),
                this.getResources().getDimensionPixelSize(R.dimen._40sdp)));
        repostButton.setBackground(this.getDrawable(R.drawable.round_tabs_greenish));
        repostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = FileProvider.getUriForFile(Media_Detail_Deleted_Video_View_uzeegar.this, getPackageName() + ".provider", new File(filePath));
                Intent waIntent = new Intent(Intent.ACTION_SEND);
                waIntent.setType("text/plain");
                waIntent.setPackage("com.whatsapp");
                waIntent.putExtra(Intent.EXTRA_STREAM, uri);
                waIntent.setType(isVideo ? "video/*" : "image/*");
                waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // If that package is not installed, ActivityNotFoundException is caught and
                // nothing is shown to the user.
                try {
                    startActivity(waIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });


        ArrayList<FloatingActionMenu.Item> menuItems = new ArrayList<>();
        int radius = getResources().getDimensionPixelSize(R.dimen.action_menu_radius);

        DefaultAnimationHandler animation = new DefaultAnimationHandler();

        menuItems.add(new FloatingActionMenu.Item(repostButton, 0, 0));
        menuItems.add(new FloatingActionMenu.Item(shareButton, 0, 0));
        menuItems.add(new FloatingActionMenu.Item(deleteLayout, 0, 0));
        // The menu opens over the arc from 180 to 270 degrees around the main button with the
        // given radius, and places the items along it in the order added: repost, share, delete.
        new FloatingActionMenu(panel3, 180, 270, radius, menuItems, animation, true, null);


        PrefsHelper.prefs.getInt(getResources().getString(R.string.image_position_pref), 0, this);

        PrefsHelper.prefs.getInt(getResources().getString(R.string.from_status_pref), 1, this);
    }

    /**
     * The order is: close any ad dialogs, post the notification, then remember the position and
     * pause.
     */
    @Override
    public void onPause() {
        InterstitialAdManager.getInstance().dismissDialogs();
        showNotification();
        super.onPause();
        try {
            // Only these extensions save the position; exceptions here, such as a null filePath,
            // are swallowed.
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".3gpp")
                    || filePath.endsWith(".flv") || filePath.endsWith(".avi")
                    || filePath.endsWith(".wmv") || filePath.endsWith(".mkv") || filePath.endsWith(".webm")) {
                savedPosition = videoView.getCurrentPosition(); //stores the current position of videoview
                videoView.pause();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // Restores playback only for the same extension list that onPause checks. On the first
        // resume savedPosition is 0, so the video started in onCreate restarts from the beginning.
        super.onResume();
        // Uses the same id 369 as showNotification, so it replaces that notification, with the
        // same content intent.
        Intent notificationIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notificationIntent.putExtra("Service_notification_triggered", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder2 = new NotificationCompat.Builder(this, "ForegroundServiceChannel");
        builder2.setContentTitle("Lorretro Media Recovery");
        builder2.setContentText( getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder2.setSmallIcon(R.drawable.ic_icon_logo);
        builder2.setContentIntent(pendingIntent);
        builder2.setOnlyAlertOnce(true);
        Notification notification = builder2.build();

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(+369, notification);
        try {
            if (filePath.endsWith(".mp4") || filePath.endsWith(".3gp") || filePath.endsWith(".3gpp")
                    || filePath.endsWith(".flv") || filePath.endsWith(".avi")
                    || filePath.endsWith(".wmv") || filePath.endsWith(".mkv") || filePath.endsWith(".webm")) {
                videoView.seekTo(savedPosition); //starts playing the video from the stored position
                videoView.start();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public static final int DEFAULT_POSITION = 0;

}
