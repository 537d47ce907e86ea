/*
 * Lists restored document files in a RecyclerView and keeps that list current. onCreateView builds
 * the view once, starts LoadDocumentsTask and registers reloadReceiver for two local broadcasts.
 * The task scans a storage folder in the background, refills the shared documentFiles list,
 * installs a new DocumentsAdapter and sets pendingReload, which lets the next broadcast start one
 * more load. Rows show name and formatted size and pass taps and long presses to per-position
 * listeners, while a preference decides whether selection mode is on. onDestroy unregisters the
 * receiver and drops the cached view.
 */
package app.deleted.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretro.recover.messages.status.saver.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.MediaItem;
import app.prefs.PrefsHelper;
import app.util.Utils;

/**
 * Documents tab: a list of the restored documents, newest first. A tap opens the document in
 * another app; in selection mode it selects.
 */
public class DocumentsFragment extends Fragment {

    /**
     * Static and public, so one adapter and one list exist per process and are shared by every
     * instance; each finished load replaces adapter and refills documentFiles in place rather than
     * assigning a new list.
     */
    public static DocumentsAdapter adapter;
    public static List<MediaItem> documentFiles = new ArrayList<>();
    /** The selected documents. */
    public static List<MediaItem> pendingFiles = new ArrayList<>();

    public Context context;
    public RecyclerView recyclerView;
    public LinearLayout noChatLayout;
    public TextView noFileFoundText, noFileFoundTitle, refreshButton;
    public View rootView;
    /** Set when a load finishes, so a broadcast starts at most one reload at a time. */
    public Boolean pendingReload = false;

    /**
     * Reloads on either registered broadcast, but only while pendingReload is true. It starts
     * false, so broadcasts that arrive before the first load finishes are dropped, and clearing it
     * here turns a burst of broadcasts into one reload until onPostExecute sets it again.
     */
    public BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (pendingReload) {
                pendingReload = false;
                new LoadDocumentsTask().execute();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The application context, not the activity, is stored and used for inflation, preferences
        // and the broadcast manager.
        context = getActivity().getApplicationContext();
        // The view is built and loaded only while rootView is null, so a recreated fragment view
        // gets the cached rootView back without a second load or a second registration.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.fragment_status_images, container, false);
            recyclerView = rootView.findViewById(R.id.recyclerView);
            noFileFoundTitle = rootView.findViewById(R.id.no_file_found_title);
            noFileFoundText = rootView.findViewById(R.id.no_file_found);
            noChatLayout = rootView.findViewById(R.id.noChat);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            refreshButton = rootView.findViewById(R.id.refresh_button);
            refreshButton.setOnClickListener(new RefreshClickListener2(this));

            new LoadDocumentsTask().execute();

            // One receiver is registered under two actions, the saved-documents intent and the
            // refresh intent; both pass through the same pendingReload gate.
            LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver,
                    new IntentFilter(context.getResources().getString(R.string.intent_file_saved_docs)));
            LocalBroadcastManager.getInstance(context).registerReceiver(reloadReceiver,
                    new IntentFilter(context.getResources().getString(R.string.intent_name_refresh)));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // The receiver goes with the fragment; clearing the view lets a returning instance register and load again.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
        rootView = null;
        super.onDestroy();
    }

    /**
     * Lists the restored documents off the main thread, then shows them and the empty state.
     */
    public class LoadDocumentsTask extends AsyncTask<Void, Void, List<MediaItem>> {
        public final DocumentsFragment fragment = DocumentsFragment.this;

        @Override
        protected List<MediaItem> doInBackground(Void... voids) {
            // From API 30 the capture service publishes into a Documents folder; below that all
            // restored files share one folder and the extension picks the documents.
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOCUMENTS + File.separator + "examplesoft LorreTro/Deleted Documents"
                    : Environment.getExternalStorageDirectory() + "/EXAMPLESOFT_DELETED_MEDIA";
            // Only names with one of these nine extensions are kept; the matching and ordering
            // come from DeletedImagesFragment.listRestored, and the same list applies on both API
            // branches.
            return DeletedImagesFragment.listRestored(path, ".pdf", ".xls", ".xlsx", ".doc", ".docx", ".ppt", ".txt", ".zip", ".rar");
        }

        @Override
        protected void onPostExecute(List<MediaItem> found) {
            // Runs on the main thread, so the shared list is cleared and refilled here rather than
            // in doInBackground; clearing before addAll keeps an earlier load's rows from piling
            // up.
            documentFiles.clear();
            documentFiles.addAll(found);
            adapter = new DocumentsAdapter(documentFiles);
            recyclerView.setAdapter(adapter);
            // The empty state is updated 300 ms later through DocsEmptyStateUpdater, but
            // pendingReload is set right away, so a broadcast in that window can already start the
            // next load.
            new Handler().postDelayed(new DocsEmptyStateUpdater(this), 300);
            pendingReload = true;
        }
    }

    public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentRowHolder> {
        public final DocumentsFragment fragment = DocumentsFragment.this;
        public List<MediaItem> items;

        public DocumentsAdapter(List<MediaItem> items) {
            this.items = items;
        }

        /** Opens uri in an app that views its type. */
        public static void openFile(DocumentsAdapter adapter, Context context, Uri uri) throws IOException {
            // The extension comes from the URI text, so a URI ending in report.pdf gives pdf and
            // the type application/pdf; an unknown extension gives a null type and the intent
            // carries the data alone. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the
            // viewer, and the read grant lets it open a content URI.
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public DocumentRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DocumentRowHolder(Utils.inflateView(parent, R.layout.row_deleted_document, parent, false));
        }

        @Override
        public void onBindViewHolder(DocumentRowHolder holder, int position) {
            MediaItem item = items.get(position);
            // Outside selection mode no row shows as selected.
            if (!PrefsHelper.instance.getBoolean(getResources().getString(R.string.long_pressd_del_ducoments_pref), false, context)) {
                item.selected = false;
            }
            holder.mainLayout.setBackground(getResources().getDrawable(item.selected ? R.drawable.rectangle_mark : R.drawable.rectangle_unmark));
            holder.nameText.setText(item.name);
            holder.sizeText.setText(DeletedAudioFragment.formatSize(item.size));
            holder.mainLayout.setOnClickListener(new DocumentClickListener(this, position));
            holder.mainLayout.setOnLongClickListener(new DocumentLongClickListener(this, position));
        }

        public class DocumentRowHolder extends RecyclerView.ViewHolder {
            public LinearLayout mainLayout;
            public TextView nameText, sizeText;

            public DocumentRowHolder(View view) {
                super(view);
                mainLayout = view.findViewById(R.id.main_layout);
                nameText = view.findViewById(R.id.doc_name);
                sizeText = view.findViewById(R.id.doc_size);
            }
        }
    }
}
