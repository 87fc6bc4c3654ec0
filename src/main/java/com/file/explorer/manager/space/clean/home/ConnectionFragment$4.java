package com.file.explorer.manager.space.clean.home;

import android.view.View;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import com.file.explorer.manager.space.clean.bean.Connection;

/**
 * Click listener for a Connection card; runs the action of the item under the holder's current
 * position.
 */
public class ConnectionFragment$4 implements View.OnClickListener {

    public final ConnectionFragment this$0;

    public final ViewTypeHolder holder;

    public final RecyclerAdapter adapter;

    public ConnectionFragment$4(ConnectionFragment fragment, ViewTypeHolder holder, RecyclerAdapter adapter) {
        this.this$0 = fragment;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = this.holder.getEventPosition();
        // The cast holds only for Connection cards, the only holders this listener is attached to;
        // the title row never gets one.
        Connection connection = (Connection)this.adapter.getItem(position);
        connection.action.run();
    }
}
