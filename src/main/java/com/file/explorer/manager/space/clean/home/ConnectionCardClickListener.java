/*
 * Handles a click on a connection card by looking up the card's current item in the adapter and
 * running its action.
 */
package com.file.explorer.manager.space.clean.home;

import android.view.View;

import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import com.file.explorer.manager.space.clean.bean.Connection;

public class ConnectionCardClickListener implements View.OnClickListener {

    public final ConnectionFragment fragment;

    public final ViewTypeHolder holder;

    public final RecyclerAdapter adapter;

    public ConnectionCardClickListener(ConnectionFragment fragment, ViewTypeHolder holder, RecyclerAdapter adapter) {
        this.fragment = fragment;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, not bind time, so the card still maps to the right
        // item after the list shifts; the cast assumes this listener sits only on Connection rows.
        int position = this.holder.getEventPosition();
        Connection connection = (Connection)this.adapter.getItem(position);
        connection.action.run();
    }
}
