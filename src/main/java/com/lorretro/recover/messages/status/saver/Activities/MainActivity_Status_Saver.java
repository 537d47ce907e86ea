/*
 * Hosts a two-page ViewPager of status fragments, with a shared selection header above it. The
 * fragments and this activity meet through static state: the count, the select-all flag and the
 * header views live here, while each fragment's lists and adapter are reached through
 * tabSelection. The delete_tabs_position_pref number says which tab owns the selection. Select
 * all, save and delete each read that number, act on the matching selection list, then clear the
 * tab's selection and call updateSelectionViews. Storage access is checked at creation, and a
 * granted folder or permission recreates the screen.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.BannerAdManager;
import app.deleted.media.DeletedMediaFragment2;
import app.deleted.media.DeletedMediaTabsFragment;
import app.deleted.media.ImagesFragment;
import app.deleted.media.MediaTabsFragment2;
import app.deleted.media.SavedVideosFragment;
import app.deleted.media.VideosFragment;
import app.fileutils.FileDeleter;
import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.ui.listeners.DismissAndFinishListener;
import app.ui.listeners.MainBackClickListener;
import app.ui.listeners.OpenWhatsappClickListener;
import app.ui.listeners.SaverDeleteToastListener;
import app.ui.listeners.SaverDismissClick;
import app.ui.listeners.SaverFinishClick;
import app.ui.listeners.SaverResultListener;
import app.ui.listeners.SaverStoragePermissionClick;
import app.ui.listeners.StatusPageChangeListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Status saver screen. Page 0 holds the live statuses (MediaTabsFragment2), page 1 the saved ones
 * (DeletedMediaTabsFragment); the page comes from the extra named by intent_position_pref. The
 * header shows the selection count with select all, save (live tabs) and delete (saved tabs). The
 * tab that owns the selection is the delete_tabs_position_pref value: 1 live images, 2 live videos,
 * 3 saved images, 4 saved videos.
 */
public class MainActivity_Status_Saver extends AppCompatActivity {

    /**
     * Number of selected items in the owning tab. Any value above zero makes updateSelectionViews
     * show the header.
     */
    public static int selectedCount = 0;
    /**
     * Drives the select-all checkbox. selectAll sets it, and every clear made here resets it to
     * false.
     */
    public static boolean allSelected = false;
    /**
     * Count of non-ad rows in the owning tab, recomputed by each selectAll call.
     */
    public static int totalSelectableCount = 0;
    public static CheckBox selectAllCheckBox;
    public static TextView titleText;
    public static LinearLayout selectionLayout;
    public static ImageView openWhatsappButton;
    public static ImageView saveTopButton;
    public static ImageView deleteButton;
    /**
     * The most recently created screen. The static updateSelectionViews uses it to read resources
     * and preferences, so onCreate must set it first.
     */
    public static Context appContext;

    public AppUpdateManager appUpdateManager;
    public PagerHolder pagerHolder = new PagerHolder();
    /**
     * Page index from the launching intent, or 0 when the extra is absent.
     */
    public int startPage = 0;

    /**
     * Receives the answer to the system request to delete saved images this app does not own.
     */
    public final ActivityResultLauncher<IntentSenderRequest> deleteRequestLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    new SaverDeleteToastListener(this));

    /**
     * Copies a video (a content Uri on API 30+) into the saved-statuses folder through MediaStore,
     * named app_name + fileName, which is where the saved videos tab reads.
     */
    public static void saveVideoToGallery(String fileName, String path, Context context) throws IOException {
        // Passes the video collection and an mp4 MIME type for every video, whatever its file
        // extension.
        copyToGallery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4", fileName, path, context);
    }

    public static void copyToGallery(Uri collection, String mimeType, String fileName, String path, Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // The display name is app_name with fileName appended and nothing between them.
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, context.getString(R.string.app_name) + fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        // Places the new row in a Saved Statuses subfolder under DCIM.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Sample LorreTro/Saved Statuses");
        Uri target = resolver.insert(collection, values);
        // A null insert means no row was created, so nothing is copied and the caller gets an
        // IOException.
        if (target == null) {
            throw new IOException("MediaStore refused " + fileName);
        }
        // path must be a Uri string the resolver can open, such as a content Uri.
        // Try-with-resources closes both streams even when the copy fails.
        try (InputStream in = resolver.openInputStream(Uri.parse(path)); OutputStream out = resolver.openOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until end of stream, where read returns -1.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void showSnackbar(String text, View view) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A positive count shows the selection header (count, select all, and save or delete for the
     * tab that owns the selection); otherwise the plain title and the WhatsApp button come back.
     */
    public static void updateSelectionViews(int position) {
        // The visible action depends on the owning tab. For example, tab 2 (live videos) shows
        // save and hides delete, tab 3 shows delete, and 0, the default, shows neither.
        if (selectedCount > 0) {
            titleText.setText("Selected Items ( " + selectedCount + " )");
            selectionLayout.setVisibility(View.VISIBLE);
            openWhatsappButton.setVisibility(View.GONE);
            // appContext must already be set by onCreate, because this static method has no
            // context of its own.
            int tab = PrefsHelper.instance.getInt(appContext.getResources().getString(R.string.delete_tabs_position_pref), 0, appContext);
            saveTopButton.setVisibility(tab == 1 || tab == 2 ? View.VISIBLE : View.GONE);
            deleteButton.setVisibility(tab == 3 || tab == 4 ? View.VISIBLE : View.GONE);
            selectAllCheckBox.setChecked(allSelected);
        } else {
            titleText.setText(appContext.getResources().getString(R.string.status_saver));
            selectionLayout.setVisibility(View.GONE);
            openWhatsappButton.setVisibility(View.VISIBLE);
            selectAllCheckBox.setChecked(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_saver);
        // Set before the first updateSelectionViews call, which reads preferences through it.
        appContext = this;
        startPage = getIntent().getIntExtra(getResources().getString(R.string.intent_position_pref), 0);

        // A new screen starts with nothing selected, whatever an earlier one left behind.
        selectedCount = 0;
        allSelected = false;
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_images_pref), false, this);
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_videos_pref), false, this);
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_download_images_pref), false, this);
        PrefsHelper.instance.putBoolean(getResources().getString(R.string.long_pressd_downloaded_videos_pref), false, this);

        new BannerAdManager(this).loadBannerAd(this, (LinearLayout) findViewById(R.id.banner_container));

        titleText = findViewById(R.id.title);
        selectionLayout = findViewById(R.id.selection_layout);
        selectAllCheckBox = findViewById(R.id.select_all);
        saveTopButton = findViewById(R.id.save_top);
        deleteButton = findViewById(R.id.delete);
        openWhatsappButton = findViewById(R.id.open_whatsapp);
        findViewById(R.id.back_btn).setOnClickListener(new MainBackClickListener(this));
        openWhatsappButton.setOnClickListener(new OpenWhatsappClickListener(this));
        // The checkbox state after the click decides the action: checked selects every item and
        // unchecked clears them all.
        selectAllCheckBox.setOnClickListener(v -> selectAll(selectAllCheckBox.isChecked()));
        saveTopButton.setOnClickListener(v -> saveSelected());
        deleteButton.setOnClickListener(v -> showDeleteDialog());
        // The header views must be looked up before this call, because it writes to them. With a
        // count of 0 it shows the plain title.
        updateSelectionViews(0);

        pagerHolder.viewPager = findViewById(R.id.view_pager);
        pagerHolder.adapter = new MediaTabsFragment2.TabPagerAdapter(getSupportFragmentManager());
        pagerHolder.adapter.fragments.add(new MediaTabsFragment2());
        pagerHolder.adapter.titles.add(getResources().getString(R.string.status_saver));
        pagerHolder.adapter.fragments.add(new DeletedMediaTabsFragment());
        pagerHolder.adapter.titles.add(getResources().getString(R.string.saved_statuses));
        pagerHolder.viewPager.setAdapter(pagerHolder.adapter);
        // The listener is added before setCurrentItem, so a move to a non-zero startPage is
        // reported to it.
        pagerHolder.viewPager.addOnPageChangeListener(new StatusPageChangeListener(this));
        pagerHolder.viewPager.setCurrentItem(startPage);

        // On API 30 and above, access means the saved folder-grant flag is set; below that, it
        // means the runtime write permission is granted. Without access, the storage dialog is
        // shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? !PrefsHelper.instance.getBoolean("has permission android_11 ok", false, this)
                : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showStorageDialog();
        }

        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        // Update info arrives asynchronously and is handled by SaverResultListener.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new SaverResultListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from WhatsApp: the screen is opened afresh on the same page.
        if (pagerHolder.enabled) {
            // Cleared before the restart, so a repeated resume of this instance does not start a
            // second copy.
            pagerHolder.enabled = false;
            Intent intent = new Intent(this, MainActivity_Status_Saver.class);
            // The new screen's startPage comes from this extra. For example, a user on page 1
            // comes back to the saved statuses page.
            intent.putExtra(getResources().getString(R.string.intent_position_pref), pagerHolder.viewPager.getCurrentItem());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode in the owning tab; the screen closes only when nothing
        // is selected.
        if (selectedCount > 0) {
            clearSelection(PrefsHelper.instance.getInt(getResources().getString(R.string.delete_tabs_position_pref), 0, this));
            allSelected = false;
            updateSelectionViews(0);
        } else {
            finish();
        }
    }

    /**
     * Asks for storage access: the WhatsApp folder picker on API 30+, the storage permission below.
     */
    public void showStorageDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        // Both the layout and the button handlers branch on API 30: folder-access text and
        // handlers from R up, permission text and handlers below it.
        View dialogView = LayoutInflater.from(this).inflate(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? R.layout.storage_access_dialog_android11 : R.layout.storage_access_dialog_not_android11, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialog.setView(dialogView);
        // Cannot be cancelled by tapping outside or pressing Back, so one of the two buttons must
        // be used.
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The transparent window lets the layout's own background show. A failure here is only
            // logged, and the dialog still works.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Button okButton = dialogView.findViewById(R.id.ok_btn);
        Button cancelButton = dialogView.findViewById(R.id.cancel_btn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            okButton.setOnClickListener(new SaverDismissClick(this, dialog));
            cancelButton.setOnClickListener(new SaverFinishClick(this, dialog));
        } else {
            okButton.setOnClickListener(new SaverStoragePermissionClick(this, dialog));
            cancelButton.setOnClickListener(new DismissAndFinishListener(this, dialog));
        }
    }

    /**
     * Opens the system folder picker at WhatsApp's Media folder (API 29+).
     */
    public void openFolderPicker() {
        // getPrimaryStorageVolume and createOpenDocumentTreeIntent need API 29, so callers must
        // check the version first.
        StorageManager storageManager = (StorageManager) getSystemService(STORAGE_SERVICE);
        Intent intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        Uri initial = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);
        if (initial != null) {
            // Turns the root URI into a document URI and appends the encoded path of WhatsApp's
            // Media folder, so the picker opens there. When the intent has no initial URI, the
            // picker opens at its default location.
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(initial.toString().replace("/root/", "/document/")
                    + "%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia"));
        }
        // Request code 6 is the one onActivityResult matches.
        startActivityForResult(intent, 6);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes get only the superclass handling.
        if (requestCode != 6) {
            return;
        }
        // Only WhatsApp's Media folder is accepted, as on the home screen.
        if (resultCode == RESULT_OK && data != null && data.getData() != null && data.getData().getPath().endsWith("Media")) {
            // The persisted read permission keeps access across restarts. The flag and the URI
            // string record the grant for the access check in onCreate and for anything that reads
            // A11_BASE_MEDIA_PATH.
            getContentResolver().takePersistableUriPermission(data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PrefsHelper.instance.putBoolean("has permission android_11 ok", true, this);
            PrefsHelper.instance.putString("A11_BASE_MEDIA_PATH", data.getData().toString(), this);
            // Recreating runs onCreate again, which now finds the flag set and skips the dialog.
            recreate();
        } else {
            showStorageDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for request 200 recreates the screen. A denial or an empty result does
        // nothing here.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    /**
     * The shown list, the selection list, the adapter and the selection-mode preference of a tab.
     */
    public static Object[] tabSelection(int tab) {
        // Returns an array of shown list, selection list, adapter and preference string id. For
        // example, tab 3 gives the saved-images lists and their adapter. Any other value,
        // including the default 0, gives null.
        switch (tab) {
            case 1:
                return new Object[]{ImagesFragment.StatusItemStore.items, ImagesFragment.mediaItems, ImagesFragment.adapter, R.string.long_pressd_images_pref};
            case 2:
                return new Object[]{VideosFragment.ViewRefs.videoItems, VideosFragment.videoList, VideosFragment.adapter, R.string.long_pressd_videos_pref};
            case 3:
                return new Object[]{DeletedMediaFragment2.ImagesState.allImages, DeletedMediaFragment2.selectedImages, DeletedMediaFragment2.adapter, R.string.long_pressd_download_images_pref};
            case 4:
                return new Object[]{SavedVideosFragment.FragmentViews.videos, SavedVideosFragment.selectedVideos, SavedVideosFragment.adapter, R.string.long_pressd_downloaded_videos_pref};
            default:
                return null;
        }
    }

    /**
     * Selects (or unselects) every item of the tab that owns the selection; ad rows are skipped.
     */
    @SuppressWarnings("unchecked")
    public void selectAll(boolean select) {
        Object[] tab = tabSelection(PrefsHelper.instance.getInt(getResources().getString(R.string.delete_tabs_position_pref), 0, this));
        // Returns early when no tab owns the selection, leaving the counts and the header
        // unchanged.
        if (tab == null) {
            return;
        }
        List<MediaItem> selection = (List<MediaItem>) tab[1];
        // The selection list is rebuilt from scratch, so items picked earlier are not added twice.
        selection.clear();
        totalSelectableCount = 0;
        for (MediaItem item : (List<MediaItem>) tab[0]) {
            // Ad rows are neither counted nor marked. For example, 10 rows that include 2 ads give
            // totalSelectableCount 8.
            if (!"ads".equals(item.path)) {
                item.selected = select;
                totalSelectableCount++;
                if (select) {
                    selection.add(item);
                }
            }
        }
        // When select is false the count drops to 0, and the following updateSelectionViews call
        // hides the header.
        selectedCount = select ? totalSelectableCount : 0;
        allSelected = select;
        // tab[3] holds the string id of that tab's long-press flag, which is set to match select.
        PrefsHelper.instance.putBoolean(getResources().getString((Integer) tab[3]), select, this);
        ((RecyclerView.Adapter<?>) tab[2]).notifyDataSetChanged();
        updateSelectionViews(0);
    }

    /**
     * Passes the clear to the owning tab's adapter. Tab numbers match tabSelection, and any other
     * value does nothing. Callers reset allSelected and the header themselves.
     */
    public static void clearSelection(int tab) {
        switch (tab) {
            case 1:
                ImagesFragment.adapter.clearSelection();
                break;
            case 2:
                VideosFragment.adapter.clearSelection();
                break;
            case 3:
                DeletedMediaFragment2.adapter.clearSelection();
                break;
            case 4:
                SavedVideosFragment.adapter.clearSelection();
                break;
            default:
        }
    }

    /**
     * Saves the selected live statuses where the saved tabs read: through MediaStore on API 30+,
     * as a file copy below.
     */
    @SuppressWarnings("unchecked")
    public void saveSelected() {
        int tab = PrefsHelper.instance.getInt(getResources().getString(R.string.delete_tabs_position_pref), 0, this);
        // Iterates over a copy, so changes to the tab's selection list during saving do not
        // disturb the loop.
        for (MediaItem item : new ArrayList<>((List<MediaItem>) tabSelection(tab)[1])) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Tab 1 is saved as an image, png or jpeg depending on the file name; every
                    // other tab is saved as an mp4 video.
                    if (tab == 1) {
                        copyToGallery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, item.name.endsWith(".png") ? "image/png" : "image/jpeg", item.name, item.path, this);
                    } else {
                        saveVideoToGallery(item.name, item.path, this);
                    }
                } else {
                    FileDeleter.saveFile(new File(item.path));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(this, getResources().getString(R.string.status_saved), Toast.LENGTH_SHORT).show();
        // Sends the saved-images action for tab 1 and the saved-videos action for any other tab,
        // to whatever receivers are registered locally.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getResources().getString(tab == 1 ? R.string.intent_file_saved_images : R.string.intent_file_saved_videos)));
        clearSelection(tab);
        allSelected = false;
        updateSelectionViews(0);
    }

    /**
     * Confirms, then deletes the selected saved statuses. A saved image this app does not own
     * (API 30+) goes through the system delete request, answered in SaverDeleteToastListener.
     */
    @SuppressWarnings("unchecked")
    public void showDeleteDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.delet_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
        dialog.setView(dialogView);
        dialog.show();
        ((TextView) dialogView.findViewById(R.id.del_msg)).setText(PrefsHelper.instance.getString(getResources().getString(R.string.delete_dialoug_msg_pref), getResources().getString(R.string.dialoug_message), this));
        dialogView.findViewById(R.id.delete_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.delete_ok).setOnClickListener(v -> {
            // The owning tab is read when OK is pressed, not when the dialog opened.
            int tab = PrefsHelper.instance.getInt(getResources().getString(R.string.delete_tabs_position_pref), 0, this);
            List<Uri> notOwned = new ArrayList<>();
            for (MediaItem item : (List<MediaItem>) tabSelection(tab)[1]) {
                // On API 30 and above, saved images are removed through the resolver with
                // item.path parsed as a Uri; everything else is deleted as a file path.
                if (tab == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    try {
                        getContentResolver().delete(Uri.parse(item.path), null, null);
                    } catch (SecurityException e) {
                        // A SecurityException marks an item this app may not delete directly, so
                        // it is queued for one combined system request.
                        notOwned.add(Uri.parse(item.path));
                    }
                } else {
                    new File(item.path).delete();
                }
            }
            // One request covers all queued items. createDeleteRequest needs API 30, and the queue
            // can fill only through tab 3 on R and above.
            if (!notOwned.isEmpty()) {
                deleteRequestLauncher.launch(new IntentSenderRequest.Builder(
                        MediaStore.createDeleteRequest(getContentResolver(), notOwned).getIntentSender()).build());
            }
            // The selection and header are reset and the broadcast is sent right away, before the
            // system request is answered.
            clearSelection(tab);
            allSelected = false;
            updateSelectionViews(0);
            // Sends the deleted-images action for tab 3 and the deleted-videos action for any
            // other tab.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(getResources().getString(tab == 3 ? R.string.intent_delete_gallery_images : R.string.intent_delete_gallery_videos)));
            dialog.dismiss();
        });
    }

    /**
     * The outer pager of the two tab hosts; enabled is set when WhatsApp was opened from here.
     */
    public static class PagerHolder {
        public ViewPager viewPager;
        public MediaTabsFragment2.TabPagerAdapter adapter;
        /**
         * Starts false. onResume restarts the screen when it is true and clears it first.
         */
        public boolean enabled = false;
    }
}
