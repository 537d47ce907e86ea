package com.lorretro.recover.messages.status.saver.Adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.lorretro.recover.messages.status.saver.R;

import d.b.a;

public class HorizontalRecyclerViewAdapter$HorizontalViewHolder_ViewBinding implements Unbinder {
    /**
     * Both ids must exist in the layout passed as source, which here is item_horizontal.
     */
    public HorizontalRecyclerViewAdapter$HorizontalViewHolder_ViewBinding(HorizontalRecyclerViewAdapter.HorizontalViewHolder target,
                                                                          View source) {

        target.imgView = a.
                a(source, R.id.imgView, "field 'imgView'", ImageView.class);
        target.playicon = a.
                a(source, R.id.play_btn_horizontal_rv, "field 'playicon'", ImageView.class);

    }
}
