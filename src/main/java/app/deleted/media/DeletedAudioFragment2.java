/*
 * Lists recovered voice-note audio files in a one-column RecyclerView, showing each file's size,
 * duration and selection mark, with play, share, click and long-click handlers on every row.
 * LoadAudioTask scans a folder under external storage for audio extensions off the main thread. On
 * the main thread it then copies the result into the static audioFiles list, which a freshly built
 * AudioAdapter displays. A load starts on the first view creation, in onResume when a deleted-file
 * preference flag is true, and from two local broadcasts. The broadcasts only act once an earlier
 * load has finished, because pendingReload is set at its end.
 */
package app.deleted.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.util.Utils;

import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeletedAudioFragment2 extends Fragment {

    /**
     * Static, so every instance of this fragment shares it. The adapter holds this same list, so
     * onResume can clear it and notify the adapter without rebuilding anything.
     */
    public static List<MediaItem> audioFiles = new ArrayList<>();
    public static List<MediaItem> allAudioFiles = new ArrayList<>();
    /**
     * Static and replaced by each finished load; it is null until the first load completes, which
     * is why onResume checks it before notifying.
     */
    public static AudioAdapter adapter;

    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public TextView noFileFoundText, noFileFoundTitle;
    public LinearLayout noChatLayout;
    public Context appContext;
    public TextView refreshButton;
    public View rootView;
    /**
     * False until a load finishes. Both receivers reload only when it is true and reset it before
     * starting a task, so broadcasts that arrive before the first load ends, or during a
     * receiver-started reload, are dropped rather than starting overlapping scans.
     */
    public Boolean pendingReload = false;
    public BroadcastReceiver refreshReceiver;

    /**
     * Registered in onCreateView for the voice-file-saved action; on receipt it starts a fresh
     * scan under the pendingReload gate.
     */
    public BroadcastReceiver savedFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            if (pendingReload) {
                pendingReload = false;
                DeletedAudioFragment2.LoadAudioTask loadImageVideoFiles = new DeletedAudioFragment2.LoadAudioTask();
                loadImageVideoFiles.execute();
            }
        }
    };

    public DeletedAudioFragment2() {
        // Receives the refresh action, with the same gated reload as savedFileReceiver.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                if (pendingReload) {
                    pendingReload = false;
                    DeletedAudioFragment2.LoadAudioTask loadImageVideoFiles = new DeletedAudioFragment2.LoadAudioTask();
                    loadImageVideoFiles.execute();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        appContext = getActivity().getApplicationContext();
        // The root view is kept across view recreation, so inflation, the first scan and receiver
        // registration happen once per fragment until onDestroy clears it.
        if (rootView == null) {
            rootView = LayoutInflater.from(appContext).inflate(R.layout.fragment_status_images, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            noFileFoundTitle = rootView.findViewById(R.id.no_file_found_title);
            noFileFoundText = rootView.findViewById(R.id.no_file_found);

            // A span count of one makes the grid a single column of rows.
            layoutManager = new GridLayoutManager(getContext(), 1);
            recyclerView.setLayoutManager(layoutManager);
            noChatLayout = rootView.findViewById(R.id.noChat);

            refreshButton = rootView.findViewById(R.id.refresh_button);
            refreshButton.setOnClickListener(new app.deleted.media.RefreshClickListener2(this));

            // The list is static, so it may still hold rows from another instance; it is emptied
            // before the first scan refills it.
            audioFiles.clear();
            LoadAudioTask loadImageVideoFiles = new LoadAudioTask();
            loadImageVideoFiles.execute();

            LocalBroadcastManager.getInstance(appContext).registerReceiver(savedFileReceiver,
                    new IntentFilter(
                            appContext.getResources().getString(R.string.intent_file_saved_voice)));
            LocalBroadcastManager.getInstance(appContext).registerReceiver(refreshReceiver,
                    new IntentFilter(
                            appContext.getResources().getString(R.string.intent_name_refresh)));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receivers go with the fragment; clearing the view lets a returning instance register and load again.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(savedFileReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver);
        rootView = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this flag is true the shown list is emptied at once and rescanned, so deleted files
        // disappear before the new scan lands.
        boolean fileDeleted = PrefsHelper.Companion.getBoolean(
                getResources().getString(R.string.file_deleted_pref), false, getActivity());
        if (fileDeleted) {
            audioFiles.clear();
            // The adapter shows this list, and the first load may not have built one yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            LoadAudioTask loadImageVideoFiles = new LoadAudioTask();
            loadImageVideoFiles.execute();
        }
        // Reset on every resume whether or not it was set, so one raised flag causes exactly one
        // reload.
        PrefsHelper.Companion.putBoolean(
                getResources().getString(R.string.file_deleted_pref), false, getActivity());
    }

    /**
     * Picks the unit by thresholds of 1024: 500 gives "500 Bytes", 1536 gives "1 KB", and 1572864
     * gives m = 1.5, so "1.5 MB". The "#.##" pattern keeps at most two decimals.
     */
    public String formatFileSize(long size) {
        String hrSize;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("#.##");
        if (size < 1024) {
            hrSize = size + " Bytes";
        } else if (size < Math.pow(1024, 2)) {
            // Integer division drops the fraction here, so 2047 bytes still shows as "1 KB",
            // unlike the MB and GB branches.
            hrSize = Utils.newStringBuilderOf("").append(size / 1024).append(" KB").toString();
        } else if (size < Math.pow(1024, 3)) {
            hrSize = dec.format(m).concat(" MB");
        } else {
            hrSize = dec.format(g).concat(" GB");
        }
        return hrSize;
    }

    /**
     * An AsyncTask instance can execute only once, so every reload path builds a new task; each
     * task keeps its own result list.
     */
    public class LoadAudioTask extends AsyncTask<Void, Void, Void> {

        /**
         * This load's own list. The scan fills it off the main thread and onPostExecute moves it
         * into audioFiles, so the list the adapter shows changes on the main thread alone.
         */
        public final List<MediaItem> loaded = new ArrayList<>();

        public LoadAudioTask() {
        }

        /**
         * Runs off the main thread and fills loaded, which the adapter later shows through audioFiles.
         * A missing directory makes listFiles return null, and the resulting exception is
         * swallowed. The same happens with any other failure, which keeps whatever was added
         * before it.
         */
        protected Void doInBackground(Void... sUrl) {
            // Below, audioFiles is this task's own list, not the shown one.
            List<MediaItem> audioFiles = loaded;
            try {
                audioFiles.clear();
                if (Build.VERSION.SDK_INT >= 30) {
                    Environment.getExternalStorageDirectory().toString();
                    @SuppressLint("SdCardPath") String path = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_MUSIC + File.separator + "examplesoft LorreTro/Deleted Audios/Deleted Voice Notes";
                    Log.d("test", "onStart: " + path);
                    File directory = new File(path);
                    File[] files = directory.listFiles();
                    for (int j = 0; j < files.length; j++) {
                        Log.d("files", files[j].getName() + "  ");
                        // endsWith is case-sensitive, so only these lower-case extensions are
                        // listed, and every other file in the folder is skipped.
                        if (files[j].getName().endsWith(".ogg") || files[j].getName().endsWith(".opus") || files[j].getName().endsWith(".wav") || files[j].getName().endsWith(".aac") || files[j].getName().endsWith(".wma") || files[j].getName().endsWith(".amr")) {
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.name = files[j].getName();
                            mediaItem.path = files[j].getAbsolutePath();
                            mediaItem.size = files[j].length();
                            mediaItem.selected = false;
                            audioFiles.add(mediaItem);
                        }
                    }
                } else {
                    @SuppressLint("SdCardPath") String path = Environment.getExternalStorageDirectory().toString() + "/EXAMPLESOFT_DELETED_MEDIA";
                    File directory = new File(path);
                    File[] files = directory.listFiles();
                    // Sorts files by path in descending order; the reversal in onPostExecute turns
                    // this into ascending order on screen.
                    Arrays.sort(files, Collections.reverseOrder());

                    for (int j = 0; j < files.length; j++) {
                        if (files[j].getName().endsWith(".ogg") || files[j].getName().endsWith(".opus") || files[j].getName().endsWith(".wav") || files[j].getName().endsWith(".aac") || files[j].getName().endsWith(".wma") || files[j].getName().endsWith(".amr")) {
                            MediaItem mediaItem = new MediaItem();
                            mediaItem.name = files[j].getName();
                            mediaItem.path = files[j].getAbsolutePath();
                            mediaItem.size = files[j].length();
                            mediaItem.selected = false;
                            audioFiles.add(mediaItem);
                        }
                    }
                }
            } catch (Exception e) {

            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the shown list is replaced only after the scan has
            // finished, never while it is still filling.
            audioFiles.clear();
            audioFiles.addAll(loaded);
            // On the older-SDK branch this undoes the descending sort. On the newer branch it
            // reverses whatever order listFiles returned.
            Collections.reverse(audioFiles);
            // The new adapter wraps the same static list, so a later clear plus notify reaches it.
            // The cast holds because audioFiles is created as an ArrayList.
            adapter = new AudioAdapter((ArrayList<MediaItem>) audioFiles, getContext());
            // Drops view holders left from the previous adapter so they are not reused under the
            // new one.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setAdapter(adapter);
            // Posted to this thread's looper and run 300 ms later with the recycler view, the
            // empty-state layout and the current list.
            new Handler().postDelayed(new app.deleted.media.EmptyStateUpdater(recyclerView, noChatLayout, audioFiles), 300);
            // Set only after the rows are in place, which opens the gate for the two broadcast
            // receivers.
            pendingReload = true;
        }
    }

    public class AudioAdapter extends RecyclerView.Adapter {

        // Outer fragment, read by the row click listeners
        public final DeletedAudioFragment2 fragment = DeletedAudioFragment2.this;

        public List<MediaItem> items;

        /**
         * Keeps the passed list itself, so changes to audioFiles appear after a notify; the
         * context argument is not stored.
         */
        public AudioAdapter(ArrayList<MediaItem> items, Context context) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = Utils.inflateView(parent, R.layout.music_row_layot, parent, false);
            return new AudioViewHolder(view);

        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            AudioViewHolder audioViewHolder = (AudioViewHolder) holder;

            // Name, size, background and listeners are bound before the metadata read. A file
            // whose duration cannot be read still gets a usable row, because the exception only
            // skips the remaining steps.
            try {
                audioViewHolder.sizeText.setText(formatFileSize(items.get(position).size));
                audioViewHolder.nameText.setText(items.get(position).name);

                // Outside long-press mode every bind clears the item's selected flag, so marks
                // only survive while that preference is true.
                Boolean longpressselected = PrefsHelper.Companion.getBoolean(appContext.getResources().getString(R.string.long_pressd_deleted_voice_pref), false, appContext);
                if (!longpressselected) {
                    items.get(position).selected = false;
                }

                if (items.get(position).selected == true) {
                    audioViewHolder.mainLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_mark));
                } else {
                    audioViewHolder.mainLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_unmark));
                }
                audioViewHolder.playButton.setImageResource(R.drawable.ic_play_button_arrowhead);
                // Each listener gets this adapter and the bound position, and through the adapter
                // the outer fragment.
                audioViewHolder.playButton.setOnClickListener(new app.deleted.media.PlayClickListener(this, audioViewHolder, position));
                audioViewHolder.shareButton.setOnClickListener(new app.deleted.media.VoiceShareClickListener(this, position));
                audioViewHolder.mainLayout.setOnClickListener(new app.deleted.media.VoiceClickListener(this, position));
                audioViewHolder.mainLayout.setOnLongClickListener(new app.deleted.media.VoiceLongClickListener(this, position));
                // METADATA_KEY_DURATION is in milliseconds. For "125300" the seek bar max becomes
                // 125 and the label reads 2 minutes and 125 % 60 = 5 seconds, so "2:05".
                Uri uri = Uri.parse(items.get(position).path);
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(appContext, uri);
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                int duration = Integer.parseInt(durationStr);
                int seekbarSec = Integer.parseInt(durationStr) / 1000;
                // The seek bar counts whole seconds, which matches the factor of 1000 the seek
                // listener applies when seeking.
                audioViewHolder.seekBar.setMax(duration / 1000);
                // Shown as m:ss
                long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(duration) % 60;
                String s = Long.toString(seconds);
                // Seconds under ten get a leading zero, so 62000 ms shows as "1:02", not "1:2".
                String total = minutes + ":" + (seconds < 10 ? "0" + seconds : s);
                Log.d("meriString", total);
                audioViewHolder.durationText.setText(total);
            } catch (Exception e) {

            }

        }

        @Override
        public int getItemViewType(int position) {
            // Every row uses the same layout, so a single view type is enough.
            return 0;
        }

        @Override
        public int getItemCount() {
            // One row per list item, with no header or footer rows.
            return 0 + items.size();

        }

        /**
         * Holds one row's views plus the per-row handler and player fields used by the click
         * listeners.
         */
        public class AudioViewHolder extends RecyclerView.ViewHolder {

            public ImageView playButton, shareButton;
            public TextView nameText, sizeText, durationText;
            public LinearLayout mainLayout;
            public SeekBar seekBar;
            public FrameLayout frameLayout;
            public Handler handler;
            public MediaPlayer mediaPlayer;

            public AudioViewHolder(View v) {
                super(v);
                ImageView imageView = v.findViewById(R.id.imageView);
                playButton = v.findViewById(R.id.play_btn);
                shareButton = v.findViewById(R.id.share_music);
                ImageView imageView1 = v.findViewById(R.id.selectedImage);
                nameText = v.findViewById(R.id.music_name);
                sizeText = v.findViewById(R.id.music_file_size);
                durationText = v.findViewById(R.id.duration_song);
                mainLayout = v.findViewById(R.id.main_layout);
                ProgressBar progressBar = v.findViewById(R.id.progress);
                frameLayout = v.findViewById(R.id.frame_layout_adapter);
                seekBar = v.findViewById(R.id.seekBar);
                // The holder is built on the main thread, so this handler posts to the main
                // looper.
                handler = new Handler();
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Progress is in seconds, the player seeks in milliseconds
                        if (mediaPlayer != null && fromUser) {
                            // Only user drags seek, so progress set from code does not loop back
                            // into the player. While mediaPlayer is still null, dragging just
                            // moves the bar.
                            mediaPlayer.seekTo(progress * 1000);
                        }
                    }
                });
            }
        }
    }
}
