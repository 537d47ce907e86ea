/*
 * Fills the two image fields of a horizontal row holder from the row's root view, and clears them
 * again on unbind; unbind also drops its own target, so a second call throws.
 */
package com.lorretro.recover.messages.status.saver.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lorretro.recover.messages.status.saver.R;

import butterknife.internal.Utils;

public class HorizontalRecyclerViewAdapter$HorizontalViewHolder_ViewBinding implements Unbinder {
    private HorizontalRecyclerViewAdapter.HorizontalViewHolder target;

    public HorizontalRecyclerViewAdapter$HorizontalViewHolder_ViewBinding(HorizontalRecyclerViewAdapter.HorizontalViewHolder target,
                                                                          View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field if the id is missing
        // from the row or the view is not an ImageView.
        target.imgView = Utils.
                findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.playicon = Utils.
                findRequiredViewAsType(source, R.id.play_btn_horizontal_rv, "field 'playicon'", ImageView.class);

    }

    @Override
    public void unbind() {
        HorizontalRecyclerViewAdapter.HorizontalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.imgView = null;
        target.playicon = null;
    }
}
