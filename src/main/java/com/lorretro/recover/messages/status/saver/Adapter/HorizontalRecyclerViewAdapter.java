/*
 * RecyclerView adapter that shows MediaItem thumbnails in item_horizontal rows. onCreateViewHolder
 * inflates a row and wraps it in HorizontalViewHolder, whose image fields ButterKnife fills
 * through the binding class. onBindViewHolder reads the item at that position and shows a play
 * icon for six video extensions. It then loads the path with Glide, parsed as a Uri on API 30 and
 * above and wrapped in a File below. Last, it attaches a HorizontalMediaClickListener built from
 * this adapter and the position.
 */
package com.lorretro.recover.messages.status.saver.Adapter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import com.lorretro.recover.messages.status.saver.R;

import app.chat.ui.HorizontalMediaClickListener;
import app.model.MediaItem;

import java.io.File;
import java.util.List;

/**
 * Adapter for the horizontal media list
 */
public class HorizontalRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Glide.with ties each image request to this activity's lifecycle.
     */
    public AppCompatActivity context;
    /**
     * Stored as given, not copied, so the owner's later changes show up on the next bind.
     */
    public List<MediaItem> items;


    public HorizontalRecyclerViewAdapter(AppCompatActivity chatActivityAlt, List<MediaItem> items) {
        this.context = chatActivityAlt;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows until items is set.
        if (items != null && items.size() > 0)
            return items.size();
        else return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        HorizontalViewHolder view = ((HorizontalViewHolder) viewHolder);

        // load image into the imageview using Glide.
        try {
            // From API 30 the item path is handled as a URI string; below that it is handled as a
            // file-system path.
            if (Build.VERSION.SDK_INT >= 30) {
                Uri uri = Uri.parse(items.get(position).path);
                // Load failures, including OutOfMemoryError, are swallowed here so that the click
                // listener below is still attached.
                try {
                    // A name such as clip.mp4 shows the play icon and photo.jpg hides it. Both
                    // states are set explicitly because a recycled holder keeps the visibility
                    // from its previous item.
                    if (items.get(position).name.endsWith(".3gp") || items.get(position).name.endsWith(".mp4") || items.get(position).name.endsWith(".flv")
                            || items.get(position).name.endsWith(".mkv") || items.get(position).name.endsWith(".webm") || items.get(position).name.endsWith(".avi")) {
                        view.playicon.setVisibility(View.VISIBLE);// Then show play icon
                    } else {
                        view.playicon.setVisibility(View.GONE);
                    }
                    // skipMemoryCache(false) leaves Glide's memory cache on; centerCrop scales the
                    // image to fill the view and crops the overflow.
                    Glide.with(context)
                            .load(uri)
                            .skipMemoryCache(false)
                            .centerCrop()
                            .into(view.imgView);  // Then load and bind uri into image view.

                } catch (OutOfMemoryError | Exception ignored) {

                }
            } else {

                File file = new File(items.get(position).path);
                try {
                    if (items.get(position).name.endsWith(".3gp") || items.get(position).name.endsWith(".mp4") || items.get(position).name.endsWith(".flv")
                            || items.get(position).name.endsWith(".mkv") || items.get(position).name.endsWith(".webm") || items.get(position).name.endsWith(".avi")) {
                        view.playicon.setVisibility(View.VISIBLE);// Then show play icon
                    } else {
                        view.playicon.setVisibility(View.GONE);
                    }
                    Glide.with(context)
                            .asDrawable()
                            .load(file)
                            .skipMemoryCache(false)
                            .centerCrop()
                            .into(view.imgView);

                } catch (OutOfMemoryError | Exception ignored) {

                }
            }
            // passes the adapter position to the click handler
            view.itemView.setOnClickListener(new HorizontalMediaClickListener(this, position));
        } catch (Exception e) {
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_horizontal, viewGroup, false);
        return new HorizontalViewHolder(view);
    }

    /**
     * imgView and playicon stay null unless ButterKnife finds the ViewBinding class below.
     */
    public class HorizontalViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgView)
        public ImageView imgView;
        @BindView(R.id.play_btn_horizontal_rv)
        public ImageView playicon;

        public HorizontalViewHolder(View view) {
            super(view);
            // binds the annotated views through the generated ViewBinding class
            ButterKnife.bind(this, view);
        }

    }
}
