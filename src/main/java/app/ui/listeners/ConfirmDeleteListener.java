/*
 * Handles the delete button on the deleted-media screen: a tap opens a custom confirm dialog, and
 * confirming removes the selected items for the tab index stored in preferences. Selections live
 * in static lists on the media fragments and on ChatListAdapter, so this listener reads and clears
 * state owned by other classes. For media tabs it deletes files from disk and updates the
 * fragment's list and adapter. For the chat tab it deletes database rows through the activity's
 * two helpers. Every confirm then resets the activity's selection controls and long-press
 * preferences.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.chat.ui.ChatListAdapter;
import app.deleted.media.DeletedAudioFragment;
import app.deleted.media.DeletedAudioFragment2;
import app.deleted.media.DeletedImagesFragment;
import app.deleted.media.DeletedVideosFragment;
import app.deleted.media.DocumentsFragment;
import app.chat.model.ChatMessage;
import app.prefs.PrefsHelper;

import com.lorretro.recover.messages.status.saver.Activities.MainActivity_Deleted_Media;
import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.util.ArrayList;

public class ConfirmDeleteListener implements View.OnClickListener{
   public final MainActivity_Deleted_Media activity;

    public ConfirmDeleteListener(MainActivity_Deleted_Media activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {

        // A new dialog is built on every tap, and the okay and cancel handlers below close over
        // this instance so they dismiss the one that is showing.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.delet_dialog, (ViewGroup) activity.findViewById(R.id.your_dialog_root_element));
        dialogView.setMinimumWidth(100);
        dialog.setView(dialogView);
        dialog.show();
        try {
            // Making the window background transparent lets only the inflated layout's own shape
            // show; any failure here is ignored and the default background stays.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {

        }
        LinearLayout cancelLayout = (LinearLayout) dialogView.findViewById(R.id.delete_cancel);
        LinearLayout okayLayout = (LinearLayout) dialogView.findViewById(R.id.delete_ok);
        okayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab index is read when okay is pressed, not when the dialog opened; the
                // default 0 matches no branch, so in that case only the shared reset after the
                // branches runs.
                int tabPos = PrefsHelper.instance.getInt(activity.getResources().getString(R.string.delete_tabs_position_pref), 0, activity);

                // Each tab branch deletes the files on disk, drops them from the shown list,
                // clears the pending list, refreshes the adapter, resets the title and broadcasts
                // a reload. Tab values 2 and 3 have no branch here.
                if (tabPos == 4) {
                    // Each pending item's file is deleted by path, and then the same object is
                    // removed from the shown list. The remove is wrapped so that a failure on one
                    // item does not stop the rest. An item whose file could not be deleted is
                    // still dropped from the list, because the result of delete is not checked.
                    for (int i = 0; i < DeletedImagesFragment.pendingItems.size(); i++) {
                        new File(DeletedImagesFragment.pendingItems.get(i).path).delete();
                        try {
                            DeletedImagesFragment.mediaItems.remove(DeletedImagesFragment.pendingItems.get(i));
                        }
                        catch (Exception e){

                        }

                    }
                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_images_pref), false, activity);
                    // The pending list is cleared only after the loop, since the loop indexes into
                    // it; the adapter is then told that the shown list changed.
                    DeletedImagesFragment.pendingItems.clear();
                    DeletedImagesFragment.adapter.notifyDataSetChanged();
                    MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                    Intent intent = new Intent(activity.getResources().getString(R.string.intent_file_saved_images));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }
                // Same steps as the images branch, on the video fragment's deletedFiles and
                // videoFiles lists, ending with the intent_file_saved_videos broadcast.
                if (tabPos == 5) {
                    for (int i = 0; i < DeletedVideosFragment.deletedFiles.size(); i++) {
                        new File(DeletedVideosFragment.deletedFiles.get(i).path).delete();
                        try {
                            DeletedVideosFragment.videoFiles.remove(DeletedVideosFragment.deletedFiles.get(i));
                        }
                        catch (Exception e){

                        }

                    }

                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_video_pref), false, activity);

                    DeletedVideosFragment.deletedFiles.clear();
                    DeletedVideosFragment.videoAdapter.notifyDataSetChanged();
                    MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                    Intent intent2 = new Intent(activity.getResources().getString(R.string.intent_delete_gallery_videos));
                    Intent intent = new Intent(activity.getResources().getString(R.string.intent_file_saved_videos));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }


                // Same steps again, on the audio fragment's pendingFiles and audioFiles lists.
                if (tabPos == 6) {
                    for (int i = 0; i < DeletedAudioFragment.pendingFiles.size(); i++) {
                        new File(DeletedAudioFragment.pendingFiles.get(i).path).delete();
                        try {
                            DeletedAudioFragment.audioFiles.remove(DeletedAudioFragment.pendingFiles.get(i));
                        }
                        catch (Exception e){

                        }
                    }
                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_audio_pref), false, activity);

                    DeletedAudioFragment.pendingFiles.clear();
                    DeletedAudioFragment.adapter.notifyDataSetChanged();
                    MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                    Intent i = new Intent(activity.getResources().getString(R.string.intent_file_saved_audio));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                }

                // Here the whole allAudioFiles list is treated as the selection: every entry's
                // file is deleted and removed from audioFiles, then allAudioFiles is emptied. The
                // title is set to the whatsapp_audio string instead of deleted_media.
                if (tabPos == 7) {
                    for (int i = 0; i < DeletedAudioFragment2.allAudioFiles.size(); i++) {
                        new File(DeletedAudioFragment2.allAudioFiles.get(i).path).delete();
                        try {
                            DeletedAudioFragment2.audioFiles.remove(DeletedAudioFragment2.allAudioFiles.get(i));
                        }
                        catch (Exception e){

                        }

                    }
                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_deleted_voice_pref), false, activity);

                    DeletedAudioFragment2.allAudioFiles.clear();
                    DeletedAudioFragment2.adapter.notifyDataSetChanged();
                    MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.whatsapp_audio));
                    Intent i = new Intent(activity.getResources().getString(R.string.intent_file_saved_voice));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
                }

                // Same steps for documents, on pendingFiles and documentFiles.
                if (tabPos == 8) {
                    for (int i = 0; i < DocumentsFragment.pendingFiles.size(); i++) {
                        new File(DocumentsFragment.pendingFiles.get(i).path).delete();
                        try {
                            DocumentsFragment.documentFiles.remove(DocumentsFragment.pendingFiles.get(i));
                        }
                        catch (Exception ex){

                        }

                    }

                    PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_del_ducoments_pref), false, activity);

                    DocumentsFragment.pendingFiles.clear();
                    DocumentsFragment.adapter.notifyDataSetChanged();
                    MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.deleted_media));
                    Intent intent = new Intent(activity.getResources().getString(R.string.intent_file_saved_docs));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                }

                // Chat tab: rows are deleted from the database through the activity's helpers, and
                // no files are touched.
                if (tabPos == 1) {
                    System.out.println("chat_position_delete selected list size==> " +ChatListAdapter.selectedChats.size());
                    for(int i=0;i<ChatListAdapter.selectedChats.size();i++){
                        // The contact name is read outside the try so that the catch blocks can
                        // log it.
                        String name =  ChatListAdapter.selectedChats.get(i).contactName;
                        try {

                            // Removes the chat through chatHelper, then removes every statusHelper
                            // chat with the same contactName, so one selected chat can remove
                            // several status rows.
                            activity.chatHelper.deleteChat(ChatListAdapter.selectedChats.get(i));
                            System.out.println("selected list databse data deleted of == " + name + " at position ==> " + i);
                            ArrayList<ChatMessage> chatMessages = new ArrayList<>();
                            chatMessages.clear();
                            // A new list is filled from statusHelper on each outer pass, so rows
                            // deleted on earlier passes are not seen again.
                            chatMessages.addAll(activity.statusHelper.getAllChats());
                            for (int y = 0; y < chatMessages.size(); y++) {

                                if (name.equals(chatMessages.get(y).contactName)) {
                                    activity.statusHelper.deleteChat(chatMessages.get(y));
                                    // The unread-count key is the name with every space removed,
                                    // followed by the num_of_unread_msgs_pref string: "Work Group"
                                    // gives "WorkGroup" plus that suffix, and the count is set to
                                    // 0.
                                    String name2 = name.replace(" ","").trim();
                                    PrefsHelper.instance.putInt(name2 + activity.getResources().getString(R.string.num_of_unread_msgs_pref), 0, activity.getApplicationContext());
                                }

                            }
                        }
                        catch (IndexOutOfBoundsException e){
                            // An index error or any other failure shows a toast, and the loop
                            // moves on to the next selected chat; chats already processed stay
                            // deleted.
                            try {
                                System.out.println("INdexoutofboundException==> " + e);
                                Toast.makeText(activity, "Opps Somthenig went wrong please try again ", Toast.LENGTH_LONG).show();
                            }
                            catch (IndexOutOfBoundsException ex) {
                                Toast.makeText(activity, "Opps Somthenig went wrong please try again ", Toast.LENGTH_LONG).show();
                                System.out.println("chat_position_delete name INdexoutBond Excerption==> Name == " + name + " IndexoutofboundEception ==> " + ex);
                            } catch (Exception ignored) {

                            }

                        }
                        catch (Exception ex){
                            try {
                                Toast.makeText(activity, "Opps Somthenig went wrong please try again ", Toast.LENGTH_LONG).show();
                            }
                            catch (IndexOutOfBoundsException e) {
                                Toast.makeText(activity, "Opps Somthenig went wrong please try again ", Toast.LENGTH_LONG).show();
                                System.out.println("chat_position_delete name INdexoutBond Excerption==> Name == " + name + " IndexoutofboundEception ==> " + e);
                            } catch (Exception ignored) {

                            }
                        }

                    }
                    // After the loop the whole shown chat list is emptied, not only the selected
                    // entries, and the home title is restored.
                    ChatListAdapter.chatItems.clear();
                    MainActivity_Deleted_Media.titleText.setText(activity.getResources().getString(R.string.home));

                    try {
                        // The selections are cleared only after the loop, which iterates over
                        // them.
                        ChatListAdapter.selectedChats.clear();
                    }
                    catch (NullPointerException e){

                    }

                    Intent intent = new Intent(activity.getResources().getString(R.string.broad_cast_intent_for_main_chat));
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                }

                // Shared reset for every tab value, including values with no branch: the selected
                // count goes to zero, the delete bar is hidden, the refresh controls are shown and
                // the general long-press flag is turned off.
                MainActivity_Deleted_Media.selectedCount = 0;
                MainActivity_Deleted_Media.deleteLayout.setVisibility(View.GONE);
                MainActivity_Deleted_Media.refreshButton.setVisibility(View.VISIBLE);
                MainActivity_Deleted_Media.refreshWhatsappLayout.setVisibility(View.VISIBLE);
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.long_pressd_pref),false,activity);

                // The dialog is closed before the two chat-clear flags are reset; those writes go
                // through the application context.
                dialog.dismiss();
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.chat_clear_pref), false, activity.getApplicationContext());
                PrefsHelper.instance.putBoolean(activity.getResources().getString(R.string.chat_clear_messenger_pref), false, activity.getApplicationContext());
            }
        });
        // Cancel only closes the dialog; no files, lists or preferences are changed.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
}
