/*
 * Lists recovered audio files from one fixed folder on external storage and shows them in a
 * single-column list. Each row shows size, duration and a seek bar, and has play/pause, share and
 * a selection background. Every load goes through LoadAudioTask: the folder scan runs off the main
 * thread into the task's own list, then onPostExecute copies it into the static audioFiles, builds
 * a fresh AudioAdapter on it and posts EmptyStateUpdater 300 ms later. Loads start from view
 * creation, from onResume when the file-deleted preference is set, and from two local broadcasts
 * gated by loadPending.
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
import android.widget.SeekBar;
import android.widget.TextView;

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

public class DeletedAudioFragment extends Fragment {

    public Context context;

    public GridLayoutManager layoutManager;

    public TextView noFileFoundView;

    public TextView noFileFoundTitleView;

    /**
     * Static and replaced by every finished load; onResume notifies it after clearing the list it
     * shows.
     */
    public static AudioAdapter adapter;

    public TextView refreshButton;

    public LinearLayout noChatLayout;

    /**
     * Set true when a load finishes and false when a broadcast uses it to start one, so each
     * finished load allows at most one broadcast-driven reload; loads started from onCreateView or
     * onResume do not clear it.
     */
    public  Boolean loadPending = false;

    public static List<MediaItem> pendingFiles = new ArrayList<>();
    /**
     * Static, so its contents outlive a fragment instance; onCreateView and onResume empty it
     * before starting a load.
     */
    public static List<MediaItem> audioFiles = new ArrayList<>();

    public RecyclerView recyclerView;

    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context serves inflation, preference reads and metadata reads, and the
        // row listeners reach it through the adapter's fragment field.
        this.context = getActivity().getApplicationContext();
        // Setup runs once while rootView is kept; a repeat call just returns the cached view, so
        // the receivers are not registered again.
        if (this.rootView == null) {
            this.rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_status_images,container,false);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
            this.noFileFoundView = (TextView) this.rootView.findViewById(R.id.no_file_found);
            this.noFileFoundTitleView = (TextView) this.rootView.findViewById(R.id.no_file_found_title);
            // A span count of 1 makes the grid a single column.
            this.layoutManager = new GridLayoutManager(getContext(), 1);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.noChatLayout = (LinearLayout) rootView.findViewById(R.id.noChat);
            this.refreshButton = (TextView) this.rootView.findViewById(R.id.refresh_button);
            this.refreshButton.setOnClickListener(new RefreshClickListener2(this));
            // Emptied because the static list may still hold rows left by an earlier instance.
            audioFiles.clear();
            new LoadAudioTask().execute(new Void[0]);

            // Passes mediaScanReceiver with a filter for the action named by
            // intent_file_saved_audio, and mBroadcastRec with the refresh action.
            LocalBroadcastManager.getInstance(context).registerReceiver(mediaScanReceiver,
                    new IntentFilter(context.getResources().getString(R.string.intent_file_saved_audio)));
            LocalBroadcastManager.getInstance(context).registerReceiver(mBroadcastRec,
                    new IntentFilter(context.getResources().getString(R.string.intent_name_refresh)));
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // The receivers go with the fragment; clearing the view lets a returning instance register and load again.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mediaScanReceiver);
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mBroadcastRec);
        this.rootView = null;
        super.onDestroy();
    }


    /**
     * Reloads on the saved-audio broadcast, but only when loadPending shows a load has finished
     * since the last broadcast-driven reload.
     */
    public BroadcastReceiver mediaScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (loadPending) {
                loadPending = false;
                new LoadAudioTask().execute(new Void[0]);
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The flag defaults to false and is reset right after this check whatever its value, so a
        // set flag causes a single reload on the next resume.
        if (PrefsHelper.instance.getBoolean(this.getResources().getString(R.string.file_deleted_pref), false, getActivity())) {
            // Clearing before the scan keeps rows for deleted files from showing while the new
            // load runs.
            audioFiles.clear();
            // The adapter shows this list, and the first load may not have built one yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            new LoadAudioTask().execute(new Void[0]);
        }
        PrefsHelper.instance.putBoolean(this.getResources().getString(R.string.file_deleted_pref),false,getActivity());
    }

    /**
     * Refresh receiver; uses the same gated reload as mediaScanReceiver.
     */
    private BroadcastReceiver mBroadcastRec  =  new BroadcastReceiver(){
        @Override public void onReceive(Context context, Intent intent) {
            if (loadPending) {
                loadPending = false;
                new LoadAudioTask().execute(new Void[0]);
            }
        }
    };

    /**
     * Runs started with execute() go through AsyncTask's serial executor, so scans run one after
     * another and each finished run replaces the list and adapter in turn.
     */
    public class LoadAudioTask extends AsyncTask<Void, Integer, Void> {
        // Outer fragment, read by EmptyStateUpdater
        public final DeletedAudioFragment fragment = DeletedAudioFragment.this;
        /**
         * This load's own list. The scan fills it off the main thread and onPostExecute moves it
         * into audioFiles, so the list the adapter shows changes on the main thread alone.
         */
        public final List<MediaItem> loaded = new ArrayList<>();

        @Override
        public Void doInBackground(Void... voidArr) {
            loadAllAudio(loaded);
            return null;
        }

        @Override
        public void onPostExecute(Void r) {
            super.onPostExecute(r);
            audioFiles.clear();
            audioFiles.addAll(loaded);

            // A new adapter is built for every load; the raw cast holds because audioFiles is
            // created as an ArrayList, and the adapter keeps that same list object.
            adapter = new AudioAdapter((ArrayList) audioFiles, getContext());
            // Clearing the recycled pool stops view holders bound under the old adapter from being
            // reused by the new one.
            recyclerView.getRecycledViewPool().clear();
            recyclerView.setAdapter(adapter);
            // The Handler is created here on the main thread, so EmptyStateUpdater runs on it
            // about 300 ms after the new adapter is set.
            new Handler().postDelayed(new EmptyStateUpdater(this), 300);
            // Set last, so a broadcast arriving from now on may start one further reload.
            loadPending = true;
        }
    }


    /**
     * Fills the given list with audio files from one folder chosen by API level: from API 30 a
     * nested folder under the public Music directory, below that a folder at the storage root.
     * Files are kept only when their name ends in a listed extension, each stored with name,
     * absolute path, byte size and selected set to false. Any exception, including a null listing
     * when the folder is missing or unreadable, is swallowed, and the list keeps whatever was
     * added before it.
     */
    void loadAllAudio(List<MediaItem> audioFiles) {
        try {
            audioFiles.clear();
            if (Build.VERSION.SDK_INT >= 30) {
                Environment.getExternalStorageDirectory().toString();

                String path = Environment.getExternalStorageDirectory().toString()+ File.separator+Environment.DIRECTORY_MUSIC+ File.separator+"examplesoft LorreTro/Deleted Audios/Deleted Audios";
                Log.d("test", "onStart: " + path);


                File directory = new File(path);
                File[] files = directory.listFiles();

                // listFiles gives no fixed order and this branch does not sort, so rows follow the
                // file system's listing order.
                for (int i = 0; i < files.length; i++) {
                    Log.d("files", files[i].getName() + "  ");
                    // The match is case-sensitive, so a name ending in .MP3 is not listed.
                    if (files[i].getName().endsWith(".mp3") || files[i].getName().endsWith(".ogg") || files[i].getName().endsWith(".opus") || files[i].getName().endsWith(".wav") || files[i].getName().endsWith(".aac") || files[i].getName().endsWith(".wma") || files[i].getName().endsWith(".amr")) {
                        MediaItem item = new MediaItem();
                        item.name = files[i].getName();
                        item.path = files[i].getAbsolutePath();
                        item.size = files[i].length();
                        item.selected = false;
                        audioFiles.add(item);
                    }

                }
            } else {
                String path = Environment.getExternalStorageDirectory().toString() + "/EXAMPLESOFT_DELETED_MEDIA";
                File directory = new File(path);
                File[] files = directory.listFiles();
                // File's natural order compares path names, so reversing it lists names that sort
                // later first, e.g. b.mp3 before a.mp3.
                Arrays.sort(files, Collections.reverseOrder());

                for (int i = 0; i < files.length; i++) {
                    // Only this branch accepts .m4a.
                    if (files[i].getName().endsWith(".mp3") || files[i].getName().endsWith(".m4a") || files[i].getName().endsWith(".aac") || files[i].getName().endsWith(".wma") || files[i].getName().endsWith(".amr")) {
                        MediaItem item = new MediaItem();
                        item.name = files[i].getName();
                        item.path = files[i].getAbsolutePath();
                        item.size = files[i].length();
                        item.selected = false;
                        audioFiles.add(item);
                    }

                }
            }


        } catch (Exception e) {
        }

    }

    /**
     * Binds each MediaItem to a row; items is the list passed in, so with the fragment's loads it
     * is the static audioFiles itself.
     */
    public class AudioAdapter extends RecyclerView.Adapter {

        // Outer fragment, read by the row click listeners
        public final DeletedAudioFragment fragment = DeletedAudioFragment.this;

        public List<MediaItem> items;
        /**
         * The context argument is not kept; binding reads the fragment's context field instead.
         */
        public AudioAdapter(ArrayList<MediaItem> lstAudios, Context context) {
            this.items = lstAudios;

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        @SuppressLint("UseCompatLoadingForDrawables")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int i) {
            AudioViewHolder viewHolder = (AudioViewHolder) holder;

            try
            {
                viewHolder.fileSizeView.setText(formatSize(items.get(i).size));
                viewHolder.musicNameView.setText(items.get(i).name);

                // When the long-press selection preference is off, the bound item's selected flag
                // is reset, so selections disappear as rows rebind after that mode ends.
                if (!PrefsHelper.instance.getBoolean(context.getResources().getString(R.string.long_pressd_deleted_audio_pref),false,context)) {

                    items.get(i).selected = false;
                }


                if (items.get(i).selected) {
                    viewHolder.mainLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_mark));

                } else {
                    viewHolder.mainLayout.setBackground(getResources().getDrawable(R.drawable.rectangle_unmark));
                }


                    viewHolder.playButton.setImageResource(R.drawable.ic_play_button_arrowhead);
                    // A new listener is made on every bind, carrying this holder and the current
                    // position.
                    viewHolder.playButton.setOnClickListener(new PlayPauseClickListener(this, viewHolder, i));

                viewHolder.shareButton.setOnClickListener(new VoiceShareClickListener(this, i));

                viewHolder.mainLayout.setOnClickListener(new DeletedAudioClickListener(this, i));
                viewHolder.mainLayout.setOnLongClickListener(new DeletedAudioLongClickListener(this, i));

                // The duration is read from the file's metadata on the main thread each time a row
                // binds; a plain path parses to a URI with no scheme, which setDataSource treats
                // as a file path.
                Uri uri = Uri.parse(items.get(i).path);
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(context, uri);

                // convert duration to minute:seconds
                String duration =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // parseInt throws when no duration is found, and the catch below then leaves the
                // seek bar range and duration text as they were.
                int durationInt = Integer.parseInt(duration);

                int seekBarDurationInt = Integer.parseInt(duration);
                // The seek bar works in whole seconds: a 125000 ms file gets a max of 125, and the
                // holder's listener multiplies progress by 1000 to seek.
                viewHolder.seekBar.setMax(durationInt / 1000);

                // The text is whole minutes, a colon, then the remaining seconds padded to two
                // digits: 125000 ms gives 2 and 125 % 60 = 5, shown as 2:05; 3725000 ms shows as
                // 62:05.
                long hours = TimeUnit.MILLISECONDS.toMinutes(durationInt);
                long minutes = TimeUnit.MILLISECONDS.toSeconds(durationInt) % 60;
                if (minutes < 10) {
                    String zeroMins = "0" + minutes;
                    String time = hours + ":" + zeroMins;
                    Log.d("meriString", time);

                    viewHolder.durationView.setText(time);
                } else {
                    String time = hours + ":" + minutes;
                    Log.d("meriString", time);
                    viewHolder.durationView.setText(time);

                }
            }
            catch (Exception e){}
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AudioViewHolder(Utils.inflateView(viewGroup, R.layout.music_row_layot, viewGroup, false));
        }

        @Override
        public int getItemViewType(int i) {
            // Every row uses the same view type.
            return 0;
        }

        /**
         * Holds one row's views plus its own MediaPlayer and Handler; the player is created by the
         * play listener and belongs to the holder, so it stays with this view when the row is
         * rebound.
         */
        public class AudioViewHolder extends RecyclerView.ViewHolder {
            public TextView musicNameView;
            public TextView fileSizeView;
            public LinearLayout mainLayout;
            public ImageView playButton;
            public FrameLayout mFlAdplaceholder;
            public TextView durationView;
            public ImageView shareButton;

            public SeekBar seekBar;
            public Handler handler;
            public MediaPlayer mediaPlayer;

            public AudioViewHolder(View view) {
                super(view);

                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                playButton = (ImageView)   view.findViewById(R.id.play_btn);
                shareButton = view.findViewById(R.id.share_music);
                ImageView selectedImageview = (ImageView) view.findViewById(R.id.selectedImage);


                musicNameView = (TextView) view.findViewById(R.id.music_name);
                fileSizeView = (TextView) view.findViewById(R.id.music_file_size);
                durationView = (TextView)   view.findViewById(R.id.duration_song);

                mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
                mFlAdplaceholder = (FrameLayout) view.findViewById(R.id.fl_adplaceholder);

                seekBar = view.findViewById(R.id.seekBar);
                // Holders are created on the main thread, so this Handler posts there; the play
                // listener runs the seek bar updater on it.
                handler = new Handler();

                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek, so progress set by the updater does not feed back
                        // into the player; progress is in seconds, hence the factor of 1000.
                        if (mediaPlayer != null && fromUser) {
                            mediaPlayer.seekTo(progress * 1000);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {


                    }
                });

            }
        }
    }

    /**
     * Formats a byte count in 1024-based units: below 1024 as bytes, then whole KB with the
     * remainder dropped by integer division, then MB or GB with at most two decimals in the
     * default locale's format. For example, 500 gives 500 Bytes, 1536 gives 1 KB and 1572864 gives
     * 1.5 MB.
     */
    public static String formatSize(long j) {
        String str = "";
        if (j >= 1024) {
            double d = (double) j;
            if (d < Math.pow(1024.0d, 2.0d)) {
                return Utils.newStringBuilderOf(str).append(j / 1024).append(" KB").toString();
            } else if (d < Math.pow(1024.0d, 3.0d)) {
                double pow = d / Math.pow(1024.0d, 2.0d);
                StringBuilder sb = new StringBuilder();
                sb.append(new DecimalFormat("#.##").format(pow));
                sb.append(" MB");
                return sb.toString();
            } else {
                double pow2 = d / Math.pow(1024.0d, 3.0d);
                StringBuilder sb2 = new StringBuilder();
                sb2.append(new DecimalFormat("#.##").format(pow2));
                sb2.append(" GB");
                return sb2.toString();
            }
        } else {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(j);
            sb3.append(str);
            sb3.append(" ");
            sb3.append("Bytes");
            return sb3.toString();
        }
    }
}
