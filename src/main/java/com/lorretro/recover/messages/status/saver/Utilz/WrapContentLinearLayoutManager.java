package com.lorretro.recover.messages.status.saver.Utilz;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Every exception thrown by the parent v0 is caught and dropped, so none reaches the caller.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager
{
    public WrapContentLinearLayoutManager(Context context)
    {
        super(1,false);
    }

    @Override
    public void v0(RecyclerView.t recycler, RecyclerView.y state)
    {
        try
        {
            super.v0(recycler, state);
        }
        catch (Exception e)
        {

        }
    }
}
