/*
 * Hosts a one-page pager holding a chat list fragment, plus a back button and a delete button that
 * removes whatever the user has selected. On confirm, the delete handler reads a stored tab index
 * from PrefsHelper. That index picks which static selection list to act on: the chat selection in
 * ChatListAdapter or a pending list in one of the media fragments. It then deletes database rows
 * or files, resets the matching long-press flag and sends a local broadcast so listeners can
 * refresh. State is shared through static fields here and in other fragments and adapters, and
 * through boolean preference flags. onResume reposts a status notification, performs any pending
 * single-chat clear and asks for notification-listener access when the package is not enabled.
 */
package com.lorretro.recover.messages.status.saver.Activities;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lorretro.recover.messages.status.saver.R;

import app.ads.BannerAdManager;
import app.chat.model.ChatMessage;
import app.chat.ui.ChatListAdapter;
import app.deleted.media.ChatFragment;
import app.deleted.media.DeletedAudioFragment;
import app.deleted.media.DeletedAudioFragment2;
import app.deleted.media.DeletedImagesFragment;
import app.deleted.media.DeletedVideosFragment;
import app.deleted.media.DocumentsFragment;
import app.notes.db.ChatDatabase;
import app.notes.db.MessageDatabase;
import app.prefs.PrefsHelper;
import app.ui.listeners.BackClickListener;
import app.ui.listeners.DialogDismissClick;
import app.ui.listeners.NotificationAccessOkListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity whose static fields (appContext, pagerAdapter, titleText) are reached from elsewhere,
 * so they hold the most recently created instance's objects.
 */
public class DeleteWhatsappMessages_uzeegar extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * Holds the activity itself, assigned at the start of onCreate; clearLongPressPrefs
     * dereferences it, so that method needs onCreate to have run first.
     */
    public static Context appContext;
    /**
     * openedFromNotification comes from an intent extra in onCreate; pagerReady starts false so
     * the first onResume rebuilds the pager once; restartPending, when true at resume, relaunches
     * this activity and finishes the current one.
     */
    public Boolean openedFromNotification = false, pagerReady = false, restartPending = false;
    /**
     * Replaced with a fresh adapter on every setupViewPager call, so any outside holder of an
     * older reference sees a detached adapter.
     */
    public static com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.TabPagerAdapter pagerAdapter;
    /**
     * clearLongPressPrefs does its work only while this is zero or negative.
     */
    public static int activeCount = 0;
    /**
     * When true at resume, onResume reads the PIN preference and resets this to false, so the
     * check happens once per setting.
     */
    public static Boolean pinCheckPending = false;
    public ImageView backButton, deleteButton;
    public ChatDatabase chatDatabase;
    /**
     * Static so the delete handlers can reset the toolbar title after a deletion.
     */
    public static TextView titleText;

    /**
     * Resets eleven long-press selection flags to false, but only while activeCount is zero or
     * below. Some keys are string literals and others come from string resources, so the stored
     * key depends on which form a given line uses. The method needs appContext to be non-null.
     */
    public static void clearLongPressPrefs() {
        if (activeCount <= 0) {
            PrefsHelper.INSTANCE.setBoolean("long_pressd_pref", false, appContext);
            PrefsHelper.INSTANCE.setBoolean("long_pressd_images_pref", false, appContext);
            PrefsHelper.INSTANCE.setBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_audio_pref), false, appContext);
            PrefsHelper.INSTANCE.setBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_voice_pref), false, appContext);
            PrefsHelper.INSTANCE.setBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_video_pref), false, appContext);
            PrefsHelper.INSTANCE.setBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_images_pref), false, appContext);
            PrefsHelper.INSTANCE.setBoolean("long_pressd_video_pref", false, appContext);
            PrefsHelper.INSTANCE.setBoolean("long_pressd_status_pref", false, appContext);
            PrefsHelper.INSTANCE.setBoolean("long_pressd_whats_app_pref", false, appContext);
            PrefsHelper.INSTANCE.setBoolean("long_pressd_messenger_pref", false, appContext);
            PrefsHelper.INSTANCE.setBoolean("long_pressd_instagram_pref", false, appContext);

        }
    }

    /**
     * Builds a new adapter with a single chat fragment and its title, stores it in the static
     * field and attaches it. Fragments and titles are added in pairs because getPageTitle indexes
     * titles by the same position as getItem indexes fragments.
     */
    public final void setupViewPager(ViewPager viewPager) {
        pagerAdapter = new DeleteWhatsappMessages_uzeegar.TabPagerAdapter(getSupportFragmentManager());

        ChatFragment chatFragment = new ChatFragment();
        final String chatTitle = getResources().getString(R.string.whatsApp);

        pagerAdapter.fragments.add(chatFragment);
        pagerAdapter.titles.add(chatTitle);
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Posts a status notification on the channel id given below; tapping it opens the home
     * activity with the "Service_notification_triggered" extra set to true. FLAG_IMMUTABLE is
     * required for PendingIntents on newer Android versions.
     */
    public final void showServiceNotification() {
        Intent notificationIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notificationIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        String NOTIFICATION_CHANNEL_ID = "ForegroundServiceChannel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        String title = "Lorretro Media Recovery";

        String content = getResources().getString(R.string.you_will_be_notify_when_status_avalible);
        builder
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);
        // This is called on every pause and resume, so only-alert-once keeps repeated posts with
        // the same id from sounding or vibrating again.
        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id makes each call replace the earlier notification instead of adding another.
        notificationManager.notify(369, notification);

    }

    /**
     * super finishes the activity first. When the screen was opened from a notification, the home
     * activity is then started with NEW_TASK and CLEAR_TOP, so the user lands on home rather than
     * leaving the app.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (openedFromNotification) {
            Intent intent = new Intent(this, MainActivity_Home_uzeegar.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while fragments are restored during
        // that call.
        appContext = this;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_delete_whatsapp_messages);
        BannerAdManager bannerAdManager = new BannerAdManager(this);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerAdManager.loadBannerAd(this, bannerContainer);

        // Clears the generic long-press flag under its literal key so a selection left over from
        // an earlier visit does not carry into this one.
        PrefsHelper.INSTANCE.setBoolean("long_pressd_pref", false, appContext);

        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The adapter must be attached before the tab strip is bound to the pager below.
        setupViewPager(viewPager);
        chatDatabase = new ChatDatabase(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }


            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }


            // Only position 0 exists. It updates static views owned by MainActivity_Deleted_Media;
            // if that activity has not set them, the resulting exception is caught and logged. The
            // block then drops any long-press selection so it does not carry across pages.
            @Override
            public void onPageSelected(int position) {
                try {
                    switch (position) {

                        case 0:
                            MainActivity_Deleted_Media.titleText.setText(getResources().getString(R.string.chat));
                            MainActivity_Deleted_Media.refreshButton.setVisibility(View.VISIBLE);
                            MainActivity_Deleted_Media.refreshWhatsappLayout.setVisibility(View.VISIBLE);
                            MainActivity_Deleted_Media.deleteLayout.setVisibility(View.GONE);
                            TabLayout tabLayout = MainActivity_Deleted_Media.tabLayout;
                            break;
                    }


                    // If a chat long-press was active, the flag is cleared and the chat adapter is
                    // redrawn so its selection highlight disappears.
                    if (PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.long_pressd_pref), false, appContext)) {
                        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_pref), false, appContext);
                        ChatFragment.chatAdapter.notifyDataSetChanged();
                    }
                    if (PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.long_pressd_status_pref), false, appContext)) {
                        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_status_pref), false, appContext);
                    }


                    // Resets the shared selection counter after the flags above have been cleared.
                    MainActivity_Deleted_Media.selectedCount = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Kept in its own try so the chat selection is still cleared when the block above
                // throws.
                try {
                    ChatListAdapter.selectedChats.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The tab strip is hidden but still bound to the pager.
        SmartTabLayout smartTabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        smartTabLayout.setVisibility(View.GONE);
        smartTabLayout.setViewPager(viewPager);

        backButton = (ImageView) findViewById(R.id.back_btn);
        deleteButton = (ImageView) findViewById(R.id.delete);

        backButton.setOnClickListener(new BackClickListener(this));
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, so onBackPressed then behaves normally.
        openedFromNotification = intent.getBooleanExtra(getString(R.string.is_from_notif_key), false);


        titleText = (TextView) findViewById(R.id.title);
        // Drops any chat selection left from a previous screen; a null list is tolerated.
        try {
            ChatListAdapter.selectedChats.clear();
        } catch (NullPointerException e) {

        }
        // The guard checks only the chat selection, so with an empty ChatListAdapter.selectedChats
        // the toast is shown and no dialog opens, whichever tab's deletion would otherwise run.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChatListAdapter.selectedChats.size() < 1) {
                    Toast.makeText(DeleteWhatsappMessages_uzeegar.this, getResources().getString(R.string.please_select_atleast_one_image_delete), Toast.LENGTH_LONG).show();
                    return;
                }
                final AlertDialog alertDialog = new AlertDialog.Builder(com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this).create();
                LayoutInflater layoutInflater = LayoutInflater.from(com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                View contactPopupView = layoutInflater.inflate(R.layout.delet_dialog, (ViewGroup) com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this.findViewById(R.id.your_dialog_root_element));
                contactPopupView.setMinimumWidth(100);
                alertDialog.setView(contactPopupView);
                alertDialog.show();
                // A transparent window background lets the inflated layout's own shape show; any
                // failure here only keeps the default background.
                try {
                    Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                    alertDialog.getWindow().setBackgroundDrawable(drawable);
                } catch (Exception e) {
                }
                LinearLayout delete = (LinearLayout) contactPopupView.findViewById(R.id.delete_ok);
                LinearLayout cancel = (LinearLayout) contactPopupView.findViewById(R.id.delete_cancel);
                // Confirm handler; the cancel handler below only dismisses the dialog.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored tab index selects the branch: 1 is chats, 4 images, 5 videos,
                        // 6 audio, 7 voice and 8 documents. For example, 5 deletes
                        // DeletedVideosFragment.deletedFiles. Any other value, including the
                        // default 0, skips every branch but still runs the flag resets and
                        // dismissal at the end.
                        int tabsdele = PrefsHelper.INSTANCE.getInt(getResources().getString(R.string.delete_tabs_position_pref), 0, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                        if (tabsdele == 1) {
                            System.out.println("chat_position_delete selected list size==> " + ChatListAdapter.selectedChats.size());
                            // For each selected chat, the chat row is deleted first, then every
                            // stored message for that contact name, then the unread counter is
                            // zeroed. Exceptions are caught per item, so one failure does not stop
                            // the loop.
                            for (int i = 0; i < ChatListAdapter.selectedChats.size(); i++) {
                                String name = ChatListAdapter.selectedChats.get(i).contactName;
                                try {
                                    try {
                                        chatDatabase.deleteChat(ChatListAdapter.selectedChats.get(i));
                                        System.out.println("selected list databse data deleted of == " + name + " at position ==> " + i);
                                        ArrayList<Object> chat = new ArrayList<>();
                                        chat.clear();
                                        MessageDatabase messageDatabase = new MessageDatabase(DeleteWhatsappMessages_uzeegar.this);
                                        // Messages are looked up by contact name, so every chat
                                        // sharing that name loses its stored messages.
                                        for (ChatMessage message : messageDatabase.getMessages(name)) {
                                            messageDatabase.deleteChat(message);
                                        }
                                        // The counter key is the name with spaces removed plus a
                                        // resource suffix; for example, "Ann Lee" gives "AnnLee"
                                        // followed by the suffix.
                                        PrefsHelper.INSTANCE.putInt(name.replace(" ", "").trim() + getResources().getString(R.string.num_of_unread_msgs_pref), 0, appContext);
                                    } catch (IndexOutOfBoundsException e) {
                                        System.out.println("INdexoutofboundException==> " + e);
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                    System.out.println("chat_position_delete name INdexoutBond Excerption==> Name == " + name + " IndexoutofboundEception ==> " + e);

                                } catch (Exception e) {

                                }

                            }


                            // After the loop, the removed and selected lists are emptied, the
                            // title and long-press flag are reset, and a local broadcast asks the
                            // main chat list to reload.
                            ChatListAdapter.removedChats.clear();
                            titleText.setText(getResources().getString(R.string.deletechat));
                            try{
                                ChatListAdapter.selectedChats.clear();
                            }
                            catch(NullPointerException e){

                            }
                            PrefsHelper.INSTANCE.setBoolean(appContext.getResources().getString(R.string.long_pressd_pref), false, appContext);
                            Intent intenti = new Intent(getResources().getString(R.string.broad_cast_intent_for_main_chat));
                            LocalBroadcastManager.getInstance(DeleteWhatsappMessages_uzeegar.this).sendBroadcast(intenti);

                        } else if (tabsdele == 4) {
                            // Each pending image file is deleted from disk and removed from the
                            // fragment's list. File.delete signals failure only through its return
                            // value, which is not read, so the item leaves the list either way.
                            for (int i = 0; i < DeletedImagesFragment.pendingItems.size(); i++) {

                                File file = new File(DeletedImagesFragment.pendingItems.get(i).path);
                                file.delete();
                                try {
                                    DeletedImagesFragment.mediaItems.remove(DeletedImagesFragment.pendingItems.get(i));
                                } catch (Exception e) {
                                }

                            }
                            PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_deleted_images_pref), false, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                            // The pending list is cleared only after the loop because the loop
                            // indexes into it.
                            DeletedImagesFragment.pendingItems.clear();
                            DeletedImagesFragment.adapter.notifyDataSetChanged();
                            titleText.setText(getResources().getString(R.string.deleted_media));
                            // Local broadcast on a resource-named action, so receivers of saved
                            // images can refresh.
                            Intent intentis = new Intent(getResources().getString(R.string.intent_file_saved_images));
                            LocalBroadcastManager.getInstance(DeleteWhatsappMessages_uzeegar.this).sendBroadcast(intentis);
                        } else if (tabsdele == 5) {
                            // Same steps as the image branch, applied to DeletedVideosFragment's
                            // deletedFiles and videoFiles.
                            for (int i = 0; i < DeletedVideosFragment.deletedFiles.size(); i++) {

                                File file = new File(DeletedVideosFragment.deletedFiles.get(i).path);
                                file.delete();
                                try {
                                    DeletedVideosFragment.videoFiles.remove(DeletedVideosFragment.deletedFiles.get(i));
                                } catch (Exception e) {
                                }

                            }
                            PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_deleted_video_pref), false, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                            DeletedVideosFragment.deletedFiles.clear();
                            DeletedVideosFragment.videoAdapter.notifyDataSetChanged();
                            titleText.setText(getResources().getString(R.string.deleted_media));
                            Intent intentis = new Intent(getResources().getString(R.string.intent_file_saved_videos));
                            LocalBroadcastManager.getInstance(DeleteWhatsappMessages_uzeegar.this).sendBroadcast(intentis);
                        } else if (tabsdele == 6) {
                            // Same steps for audio, using DeletedAudioFragment's pendingFiles and
                            // audioFiles.
                            for (int i = 0; i < DeletedAudioFragment.pendingFiles.size(); i++) {

                                File file = new File(DeletedAudioFragment.pendingFiles.get(i).path);
                                file.delete();
                                try {
                                    DeletedAudioFragment.audioFiles.remove(DeletedAudioFragment.pendingFiles.get(i));
                                } catch (Exception e) {
                                }

                            }
                            PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_deleted_audio_pref), false, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                            DeletedAudioFragment.pendingFiles.clear();
                            DeletedAudioFragment.adapter.notifyDataSetChanged();
                            titleText.setText(getResources().getString(R.string.deleted_media));
                            Intent intentis = new Intent(getResources().getString(R.string.intent_file_saved_audio));
                            LocalBroadcastManager.getInstance(DeleteWhatsappMessages_uzeegar.this).sendBroadcast(intentis);
                        } else if (tabsdele == 7) {
                            // Voice branch: it walks every entry of allAudioFiles, deletes each
                            // file, removes it from audioFiles, then empties allAudioFiles.
                            for (int i = 0; i < DeletedAudioFragment2.allAudioFiles.size(); i++) {

                                File file = new File(DeletedAudioFragment2.allAudioFiles.get(i).path);
                                file.delete();
                                try {
                                    DeletedAudioFragment2.audioFiles.remove(DeletedAudioFragment2.allAudioFiles.get(i));
                                } catch (Exception e) {
                                }

                            }
                            PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_deleted_voice_pref), false, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                            DeletedAudioFragment2.allAudioFiles.clear();
                            DeletedAudioFragment2.adapter.notifyDataSetChanged();
                            titleText.setText(getResources().getString(R.string.whatsapp_audio));
                            Intent intentis = new Intent(getResources().getString(R.string.intent_file_saved_voice));
                            LocalBroadcastManager.getInstance(DeleteWhatsappMessages_uzeegar.this).sendBroadcast(intentis);
                        } else if (tabsdele == 8) {
                            // Same steps for documents, using DocumentsFragment's pendingFiles and
                            // documentFiles.
                            for (int i = 0; i < DocumentsFragment.pendingFiles.size(); i++) {

                                File file = new File(DocumentsFragment.pendingFiles.get(i).path);
                                file.delete();
                                try {
                                    DocumentsFragment.documentFiles.remove(DocumentsFragment.pendingFiles.get(i));
                                } catch (Exception e) {
                                }

                            }
                            PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_del_ducoments_pref), false, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                            DocumentsFragment.pendingFiles.clear();
                            DocumentsFragment.adapter.notifyDataSetChanged();
                            titleText.setText(getResources().getString(R.string.deleted_media));
                            Intent intentis = new Intent(getResources().getString(R.string.intent_file_saved_docs));
                            LocalBroadcastManager.getInstance(DeleteWhatsappMessages_uzeegar.this).sendBroadcast(intentis);
                        }
                        // Runs after whichever branch ran, or none: it clears the generic
                        // long-press flag, closes the dialog and resets both chat-clear flags.
                        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_pref), false, com.lorretro.recover.messages.status.saver.Activities.DeleteWhatsappMessages_uzeegar.this);
                        alertDialog.dismiss();
                        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_pref), false, getApplicationContext());
                        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_messenger_pref), false, getApplicationContext());
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // The chat-clear flags are also reset as soon as the dialog opens, before the user
                // confirms or cancels.
                PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_pref), false, getApplicationContext());
                PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_messenger_pref), false, getApplicationContext());
            }
        });

        int tab_position;
        try {
            // Falls back to 0 if the extra lookup throws. ViewPager clamps setCurrentItem to the
            // page range, so with one page any positive value stays on page 0.
            tab_position = getIntent().getIntExtra(getResources().getString(R.string.chat_position_from_chathead), 0);
        } catch (Exception r) {
            tab_position = 0;
        }
        if (tab_position > 0) {
            viewPager.setCurrentItem(tab_position);
        }

    }

    /**
     * Clears the generic long-press flag so a selection does not outlive this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.long_pressd_pref), false, this);
    }

    /**
     * Reposts the status notification whenever the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        showServiceNotification();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the same notification as showServiceNotification under the same id, so this post
        // replaces the existing one.
        Intent notificationIntent = new Intent(this, MainActivity_Home_uzeegar.class);
        notificationIntent.putExtra("Service_notification_triggered", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        String NOTIFICATION_CHANNEL_ID = "ForegroundServiceChannel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        String title = "Lorretro Media Recovery";

        String content = getResources().getString(R.string.you_will_be_notify_when_status_avalible);
        builder
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_icon_logo);
        builder.setContentIntent(pendingIntent);
        builder.setOnlyAlertOnce(true);
        Notification notification = builder.build();
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(369, notification);

        // Resets every long-press flag on each resume, subject to activeCount.
        clearLongPressPrefs();

        // When a single-chat clear was requested, the chat at the stored position in
        // ChatListAdapter.chatList is deleted and a refresh is broadcast. A stale position, such
        // as 2 in a two-item list, throws IndexOutOfBoundsException, which is logged.
        if (PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.chat_clear_pref), false, this)) {
            try {

                String name = ChatListAdapter.chatList.get(PrefsHelper.INSTANCE.getInt(getResources().getString(R.string.chat_position_pref), 0, this)).contactName;
                try {
                    chatDatabase.deleteChat(ChatListAdapter.chatList.get(PrefsHelper.INSTANCE.getInt(getResources().getString(R.string.chat_position_pref), 0, this)));
                    System.out.println("chat_position_main_Act==> " + PrefsHelper.INSTANCE.getInt(appContext.getResources().getString(R.string.chat_position_pref), 0, this));
                    ArrayList<Object> chatus = new ArrayList<>();
                    chatus.clear();
                    Intent intentupdate = new Intent(getResources().getString(R.string.intent_name_refresh));
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intentupdate);
                } catch (Exception e) {

                }

            } catch (IndexOutOfBoundsException e) {
                System.out.println("chat_position_main_Act_ WhatsApp INdex out Exception==> " + e);
            } catch (Exception e) {
                System.out.println("chat_position_main_Act_ WhatsApp Exception==> " + e);

            }

        }

        // The clear flags are reset on every resume whether or not a clear ran, so one request is
        // acted on at most once.
        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_pref), false, getApplicationContext());
        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_messenger_pref), false, getApplicationContext());
        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.chat_clear_instagram_pref), false, getApplicationContext());


        // Stays 0 unless the extra is present. A missing bundle, or a missing key whose null value
        // fails the int cast, raises NullPointerException, which is caught here.
        int flag = 0;
        TabLayout tabLayout = MainActivity_Deleted_Media.tabLayout;
        Intent intent = getIntent();
        try {

            Bundle bundle = intent.getExtras();
            flag = (int) bundle.get(getResources().getString(R.string.is_image_intent));
        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        } catch (NullPointerException e) {

            e.printStackTrace();
        }

        // The first resume rebuilds the pager even though onCreate already set it up; later
        // resumes skip this step.
        if (!pagerReady) {
            setupViewPager(viewPager);
            pagerReady = true;
        }

        if (pinCheckPending) {
            Boolean pinSet = PrefsHelper.INSTANCE.getBoolean(getResources().getString(R.string.pin_set_pref), false, this);
            pinCheckPending = false;
        }

        // Clears the saved-files origin flag on every resume.
        PrefsHelper.INSTANCE.setBoolean(getResources().getString(R.string.from_saved_files_pref), false, this);
        // The flag is reset before starting the new instance, so the relaunch happens only once.
        if (restartPending) {
            restartPending = false;
            Intent i = new Intent(this, DeleteWhatsappMessages_uzeegar.class);
            startActivity(i);
            finish();
        }

        // Ask for notification access while this app is not an enabled notification listener
        String prefs = Settings.Secure.getString(getContentResolver(),
                "enabled_notification_listeners");
        final String packageName = getPackageName();
        // The setting holds the enabled listener components, and contains() matches the package
        // name anywhere in it. A null value, meaning no listeners are enabled, counts as not
        // granted.
        boolean permGranted = prefs != null && prefs.contains(packageName);

        if (!permGranted) {
            // Built as non-cancelable so back and outside taps do not close it; only the dialog's
            // own buttons do.
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View contactPopupView = layoutInflater.inflate(R.layout.notification_access_dialog, (ViewGroup) findViewById(R.id.your_dialog_root_element));
            contactPopupView.setMinimumWidth(100);
            alertDialog.setView(contactPopupView);
            alertDialog.setCancelable(false);
            alertDialog.show();

            try {
                Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
                alertDialog.getWindow().setBackgroundDrawable(drawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Button ok = (Button) contactPopupView.findViewById(R.id.ok_btn);
            Button cancel = (Button) contactPopupView.findViewById(R.id.cancel_btn);
            // The OK and cancel listeners receive the dialog so they can dismiss it themselves.
            ok.setOnClickListener(new NotificationAccessOkListener(this, alertDialog));
            cancel.setOnClickListener(new DialogDismissClick(this, alertDialog));

            alertDialog.show();
        }
    }


    /**
     * Backs the pager with parallel fragment and title lists filled by setupViewPager.
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and calls getItem only
     * for positions it has not yet created.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be below fragments.size(); getCount reports that same size to the
            // pager.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on titles being the same length as fragments, which setupViewPager keeps by
            // adding to both together.
            return titles.get(position);
        }

    }
}
