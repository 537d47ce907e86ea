/*
 * Shows a swipeable pager of recovered images or videos, with save, share, repost and delete
 * actions for the item on screen. onCreate reads a starting index and a source type from
 * PrefsHelper and wires the bottom bar and a floating action menu. It then fills mediaPaths from
 * the static list of DeletedVideosFragment or DeletedImagesFragment, leaving out one entry when
 * the intent says a connection exists, and hands that list to MediaSliderAdapter. The page
 * listener keeps filePath and position on the visible item, and the actions read filePath. onPause
 * and onResume each post the same notification that opens Home, and back either finishes or waits
 * for an interstitial ad first.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.ads.AdCallback;
import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.chat.ui.MediaSliderAdapter;
import app.fileutils.FileDeleter;
import app.prefs.PrefsHelper;
import app.common.ShareHelper;
import app.deleted.media.DeletedImagesFragment;
import app.deleted.media.DeletedVideosFragment;
import app.media.observer.StatusFileUtils;
import app.ui.listeners.DeleteFileClickListener;
import app.ui.listeners.DialogDismissClickListener;
import app.util.Utils;

import com.lorretro.recover.messages.status.saver.R;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;
import com.oguzdev.circularfloatingactionmenu.library.animation.DefaultAnimationHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("Registered")
public class Media_Detail_Deleted_Image_View_uzeegar extends AppCompatActivity implements View.OnClickListener {

    /**
     * Path of the item shown. It starts from the "path" extra and is replaced by the page listener
     * whenever a page is selected, so share, repost and save act on what is visible.
     */
    public String filePath;
    public ImageView backArrow;
    public LinearLayout  deleteLayout, shareLayout , saveLayout;
    public ViewPager pager;
    /**
     * position is first the starting page index and then the current page. sourceType picks the
     * list that fills the pager: 4 for videos, any value other than 1, 2 or 4 for images, and 1 or
     * 2 add nothing. Both are overwritten from preferences in onCreate.
     */
    public int position = 0, sourceType = 1;
    public MediaSliderAdapter imageAdapter;
    public Boolean isNetConnected;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__viewer_);

        filePath = getIntent().getStringExtra("path");
        isNetConnected = getIntent().getBooleanExtra(getResources().getString(R.string.is_net_connected_intent), false);

        // The defaults are 0 and 1, so with nothing stored the pager opens at index 0 with
        // sourceType 1.
        position = PrefsHelper.instance.getInt(getResources().getString(R.string.image_position_pref), 0, this);
        sourceType = PrefsHelper.instance.getInt(getResources().getString(R.string.from_status_pref), 1, this);

        ImageView mainImage = findViewById(R.id.main_image);
        backArrow = findViewById(R.id.backArrow);
        saveLayout = findViewById(R.id.saveLayout);

        deleteLayout = findViewById(R.id.deletelayout);
        shareLayout = findViewById(R.id.shareLayout);

        backArrow.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
BannerAdManager bannerAdManager = new BannerAdManager(this);
bannerAdManager.loadBannerAd(this,findViewById(R.id.banner_container));

        titleView = findViewById(R.id.title);




        ArrayList<View> buttons = new ArrayList<>();
        int Size = getResources().getDimensionPixelSize(R.dimen._50sdp);
        int MarginBottom= getResources().getDimensionPixelSize(R.dimen._70sdp);
        int MarginRight = getResources().getDimensionPixelSize(R.dimen._10sdp);
        FloatingActionButton.LayoutParams buttonParams = new FloatingActionButton.LayoutParams(Size, Size);
        // The main floating button receives these params: a _50sdp square whose right and bottom
        // margins set its distance from those screen edges.
        buttonParams.setMargins(0, 0, MarginRight, MarginBottom);

        ImageView fabIconNew = new ImageView(this);
        Drawable icon = getResources().getDrawable(R.drawable.ic_plus);
        fabIconNew.setImageDrawable(icon);
        int size = getResources().getDimensionPixelSize(R.dimen.action_button_size);
        int margin = getResources().getDimensionPixelSize(R.dimen.action_button_margin);
        FloatingActionButton.LayoutParams params = new FloatingActionButton.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(margin, margin, margin, margin);

        Drawable roundedDrawable = getDrawable(R.drawable.round_tabs_greenish);
        FloatingActionButton centerButton = new FloatingActionButton(this, buttonParams, 0, roundedDrawable, 4,
                fabIconNew, null);


        int sizes = getResources().getDimensionPixelSize(R.dimen.sub_action_button_size);
        // Each sub-button is built with this shared params object and then gets its own _40sdp
        // square through setLayoutParams.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(sizes, sizes, Gravity.TOP | Gravity.LEFT);
        ImageView itemIconDelete = new ImageView(this);
        Drawable d4 = getResources().getDrawable(R.drawable.ic_delete_24);
        itemIconDelete.setImageDrawable(d4);
        // This local hides the field of the same name. The field, the R.id.deletelayout view, opens
        // the same dialog as this floating-menu delete button.
        FrameLayout deleteLayout = new SubActionButton(this, lp, 0, null, itemIconDelete, null);
        deleteLayout.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));
        deleteLayout.setBackground(getDrawable(R.drawable.round_tabs_greenish));
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is built from delet_dialog on every tap. Its window background is
                // cleared to transparent after it is shown, so only the custom layout's own shape
                // is visible.
                AlertDialog.Builder builder = new AlertDialog.Builder(Media_Detail_Deleted_Image_View_uzeegar.this);
                final AlertDialog alertDialog2 = builder.create();
                LayoutInflater inflater = LayoutInflater.from(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this);
                View dialogView = inflater.inflate(R.layout.delet_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
                // Set the dialog layout
                dialogView.setMinimumWidth(100);
                alertDialog2.setView(dialogView);
                alertDialog2.show();

                try {
                    alertDialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LinearLayout ok = (LinearLayout) dialogView.findViewById(R.id.delete_ok);
                LinearLayout cancel = (LinearLayout) dialogView.findViewById(R.id.delete_cancel);
                // Confirm hands the activity and the dialog to DeleteFileClickListener, while
                // cancel goes to DialogDismissClickListener.
                ok.setOnClickListener(new DeleteFileClickListener(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this, alertDialog2));
                cancel.setOnClickListener(new DialogDismissClickListener(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this, alertDialog2));
            }
        });
        // This replaces the listener that was set to this activity, so a tap on the bar's delete
        // layout never reaches onClick. The lambda calls the local floating delete button instead.
        this.deleteLayout.setOnClickListener(v -> deleteLayout.callOnClick());

        ImageView itemIcon3 = new ImageView(this);
        Drawable d3 = getResources().getDrawable(R.drawable.ic_share_24);
        itemIcon3.setImageDrawable(d3);
        FrameLayout actionButtonshare = new SubActionButton(this, lp, 0, null, itemIcon3, null);
        actionButtonshare.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));

        actionButtonshare.setBackground(getDrawable(R.drawable.round_tabs_greenish));
        actionButtonshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares whatever filePath holds at tap time, which the page listener keeps on the
                // visible page.
                ShareHelper.share(filePath, com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this);

            }
        });


        ImageView itemIconRepost = new ImageView(this);
        Drawable drawableRepost = getResources().getDrawable(R.drawable.ic_repost_icon);
        itemIconRepost.setImageDrawable(drawableRepost);
        FrameLayout repostActionButton = new SubActionButton(this, lp, 0, null, itemIconRepost, null);
        repostActionButton.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDimensionPixelSize(R.dimen._40sdp), getResources().getDimensionPixelSize(R.dimen._40sdp)));
        repostActionButton.setBackground(getDrawable(R.drawable.round_tabs_greenish));


        repostActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The authority is the package name plus ".provider", which has to match a
                // FileProvider declared for this app, or getUriForFile throws.
                Uri waStatusStringUri = FileProvider.getUriForFile(Media_Detail_Deleted_Image_View_uzeegar.this, getPackageName() + ".provider", new File(filePath));
                Intent intent = new Intent();
                intent.setAction(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM, waStatusStringUri);
                intent.setType("image/*");
                // Grants the receiving app read access to the content URI, which it could not open
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // If the package named in setPackage is not installed, the exception is only
                    // logged and the tap shows nothing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
        ArrayList<FloatingActionMenu.Item> menuItems = new ArrayList<>();
        int actionMenuRadius = getResources().getDimensionPixelSize(R.dimen.action_menu_radius);


        DefaultAnimationHandler animator = new DefaultAnimationHandler();
        int percentPadding = 0;
        menuItems.add(new FloatingActionMenu.Item(repostActionButton, percentPadding, percentPadding));
        menuItems.add(new FloatingActionMenu.Item(actionButtonshare, percentPadding, percentPadding));
        menuItems.add(new FloatingActionMenu.Item(deleteLayout, percentPadding, percentPadding));
        // The items fan out in the order added, repost, share and then delete, over the arc
        // between 180 and 270 degrees around centerButton.
        new FloatingActionMenu(centerButton, 180, 270, actionMenuRadius, menuItems, animator, true, null);

        // With a connection, a position above 2 drops by one. This keeps it in step with mediaPaths
        // when the ad entry is left out. Example: with entry 2 or 3 skipped, source index 5 ends up
        // at list index 4.
        if (sourceType == 1) {
            if (position > 2) {
                position = position - 1;
            }
        } else if (sourceType == 2) {

        } else if (sourceType == 4) {
            if (isNetConnected && position > 2) {
                position = position - 1;
            }
            // The video list is static, so it holds whatever DeletedVideosFragment last loaded.
            // The title is set inside the loop, so an empty list leaves the layout's title
            // unchanged.
            for (int i = 0; i < DeletedVideosFragment.videoFiles.size(); i++) {
                String videoPath = DeletedVideosFragment.videoFiles.get(i).path;
                titleView.setText("Deleted videos");

                if(isNetConnected){
                    // With a connection, source entry 2 is left out of mediaPaths. For example,
                    // five videos give four paths, and sources 3 and 4 sit at list indices 2 and
                    // 3.
                    if(i!=2){
                        mediaPaths.add(videoPath);
                    }
                }else{
                    mediaPaths.add(videoPath);
                }
                Log.d("path", " " + videoPath);
            }
        } else {
            if (isNetConnected && position > 2) {
                position = position - 1;
            }
            for (int i = 0; i < DeletedImagesFragment.mediaItems.size(); i++) {
                String imagePath = DeletedImagesFragment.mediaItems.get(i).path;
                titleView.setText("Deleted Images");
                // Here entry 3 is skipped instead. Six images give five paths, and sources 4 and 5
                // land at indices 3 and 4.
                if(isNetConnected) {
                    if(i!=3){
                        mediaPaths.add(imagePath);
                    }
                }else{
                    mediaPaths.add(imagePath);
                }
                Log.d("path", "" + " " + imagePath);
            }
        }

        pager = findViewById(R.id.pager);
        // For sourceType 1 or 2 nothing was added above, so the adapter starts on an empty list.
        imageAdapter = new MediaSliderAdapter(this, mediaPaths);
        pager.setAdapter(imageAdapter);
        pager.setCurrentItem(position, true);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeping filePath and position on the selected page lets save, share and repost
                // act on the visible item.
                filePath = mediaPaths.get(i);
                position = i;
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });
    }

    /**
     * This is declared after onCreate, but field initializers run when the object is built, so the
     * list exists before onCreate fills it.
     */
    public ArrayList<String> mediaPaths = new ArrayList<>();

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

        // The bar's delete layout has no case here, because its listener was replaced in onCreate.
        switch (view.getId()) {


            case R.id.backArrow:
                onBackPressed();
                break;


            case R.id.saveLayout:
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                try {
                    // From API 29 (Q) the image is decoded and written through MediaStore into
                    // DCIM/DownloadedStatuses. Older versions take the file-path branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri imagePath = Uri.fromFile(new File(filePath));
                        Bitmap bitmap2 = null;
                        try {
                            // On IOException bitmap2 stays null, and the image is not saved.
                            bitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), imagePath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap2 == null) {
                            Toast.makeText(Media_Detail_Deleted_Image_View_uzeegar.this, "File could not be saved", Toast.LENGTH_SHORT).show();
                            // break leaves the switch, so a failed decode skips the saved
                            // broadcast and the success toast below.
                            break;
                        }
                        Uri uri;
                        ContentResolver resolver2 = getContentResolver();
                        ContentValues contentValues = new ContentValues();
                        // Every saved item gets the app name as its display name. The MIME type
                        // follows the source extension: image/png for .png, image/jpeg for
                        // anything else.
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getString(R.string.app_name));
                        if (filePath.endsWith(".png")) {
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");

                        } else {
                            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        }
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "DownloadedStatuses");
                        uri = resolver2.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        try {
                            OutputStream outputStream = resolver2.openOutputStream(uri);
                            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            Objects.requireNonNull(outputStream);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }


                    } else {

                        // Below Q the file at filePath is copied here. The media scanner is then
                        // pointed at destFile, the same file name under "Sample Deleted
                        // Media/deleted Statuses".
                        FileDeleter.removeFile(new File(filePath));

                        File destFile = new File(Environment.getExternalStorageDirectory().toString() + "/Sample Deleted Media/deleted Statuses", new File(filePath).getName());

                        Toast.makeText(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this, "File Saved in Gallery", Toast.LENGTH_SHORT).show();

                        // A scan request is broadcast for filePath, and then
                        // MediaScannerConnection scans destFile. The completion callback only logs
                        // the scanned path and the resulting URI.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));

                        MediaScannerConnection.scanFile(this, new String[]{destFile.toString()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        final String TAG = "ExternalStorage";
                                        Log.i(TAG,
                                                Utils.logAndConcatUri("Scanned ", path, ":", TAG, "-> uri=", uri));
                                    }
                                });

                    }
                    // After either branch, a local broadcast with the action from
                    // R.string.intent_file_saved tells receivers in this app that a file was
                    // saved. Only receivers registered with LocalBroadcastManager get it.
                    String intentAction = getResources().getString(R.string.intent_file_saved);
                    Intent intent = new Intent(intentAction);
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this).sendBroadcast(intent);
                    Toast.makeText(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this, "File Saved in Gallery", Toast.LENGTH_SHORT).show();

                } catch (IOException e) {
                    e.printStackTrace();
                }


                break;

            case R.id.shareLayout:
                ShareHelper.share(filePath, com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this);
                break;


        }
    }  public final void showNotification() {

        // On API 26 and above the post shows only if a channel with this id exists. The content
        // intent opens Home with Service_notification_triggered set to true. FLAG_IMMUTABLE keeps
        // whoever fires the PendingIntent from altering it.
        String channelId = "ForegroundServiceChannel";
        Intent mintent = new Intent(com.lorretro.recover.messages.status.saver.Activities.Media_Detail_Deleted_Image_View_uzeegar.this, MainActivity_Home_uzeegar.class);
        mintent.putExtra("Service_notification_triggered", true);
        PendingIntent mpendingIntent = PendingIntent.getActivity(Media_Detail_Deleted_Image_View_uzeegar.this, 0, mintent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(mpendingIntent);
        // setOnlyAlertOnce stops reposts under the same id from sounding or vibrating again while
        // the notification is still shown.
        builder.setOnlyAlertOnce(true);

        Notification notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Posting under id 369 replaces any earlier notification with that id instead of adding a
        // second one.
        notificationManager.notify(369, notification);
    }



    @Override
    public void onPause() {
        super.onPause();
        // The notification is posted again each time the screen leaves the foreground.
        showNotification();
    }

    /**
     * Posts the same text under the same id 369, with the same content intent. Returning to this
     * screen replaces the paused notification with one that still opens Home when tapped.
     */
    @Override
    public void onResume() {
        super.onResume();
        String channelId = "ForegroundServiceChannel";
        Intent mintent = new Intent(this, MainActivity_Home_uzeegar.class);
        mintent.putExtra("Service_notification_triggered", true);
        PendingIntent mpendingIntent = PendingIntent.getActivity(this, 0, mintent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle("Lorretro Media Recovery");
        builder.setContentText(getResources().getString(R.string.you_will_be_notify_when_status_avalible));
        builder.setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(mpendingIntent);
        builder.setOnlyAlertOnce(true);

        Notification notification = builder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);
    }

    @Override
    public void onBackPressed() {


        // When the stored value is 1 or unset, back closes the screen at once. For any other value
        // an interstitial is shown first, and finish runs from onAdFinished. super.onBackPressed
        // is never called, and the back arrow also routes here.
        if (PrefsHelper.instance.getInt("deleted_media_frag_images_videos", 1, Media_Detail_Deleted_Image_View_uzeegar.this) == 1) {
            finish();

        } else {
            InterstitialAdManager.getInstance().showInterstitialAd(Media_Detail_Deleted_Image_View_uzeegar.this, new AdCallback() {
                @Override
                public void onAdFinished() {
                    finish();
                }
            });


        }

        }

}
