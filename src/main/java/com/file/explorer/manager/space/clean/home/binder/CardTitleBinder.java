/*
 * Renders one section-title row of a recycler list: the adapter creates the row from the
 * app_home_item_title layout and puts the bound String item straight into it as text.
 */
package com.file.explorer.manager.space.clean.home.binder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.binder.AbstractBinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;

import com.file.explorer.manager.space.clean.R;

import java.util.List;

public class CardTitleBinder extends AbstractBinder.Any<String> {

    @Override
    public void onBindViewHolder(RecyclerAdapter<Object> adapter, String item,
                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
        // Casts the whole item view, so the root of app_home_item_title must itself be a TextView
        // or binding throws ClassCastException.
        TextView textView = (TextView) holder.itemView;
        textView.setText(item);
    }

    @Override
    public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<Object> adapter, ViewGroup parent) {
        return ViewTypeHolder.inflate(R.layout.app_home_item_title, parent);
    }
}
