/*
 * Shows the connections tab as a two-column grid: a full-width title row followed by one card per
 * connection feature. createContentView builds the RecyclerView and an adapter that renders String
 * items as titles and Connection items as icon-and-name cards. It attaches a
 * ConnectionCardClickListener to each card holder. onActivityCreated then submits the title plus
 * the list from buildConnections, so tapping a card runs that connection's Runnable, which routes
 * to its screen.
 */
package com.file.explorer.manager.space.clean.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.ClassType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.adapt.AnyInjector;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.bean.Connection;
import com.file.explorer.manager.space.clean.home.binder.CardTitleBinder;

import java.util.ArrayList;
import java.util.List;

public final class ConnectionFragment extends BasicRxFragment {

    public RecyclerAdapter<Object> adapter;

    @NonNull
    private List<Connection> buildConnections() {
        // The order here is the order of the cards in the grid, after the title.
        List<Connection> connections = new ArrayList<>();
        // Each Runnable is run by the card's click listener in ConnectionCardClickListener;
        // routing from the fragment lets the router start from it.
        connections.add(new Connection(R.mipmap.ic_connection_wifi, Resource.getString(R.string.app_connection_wifi_share), new Runnable() {
            @Override
            public void run() {
                Router.link("/wifi_share").go(ConnectionFragment.this);
            }
        }));

        connections.add(new Connection(R.mipmap.ic_connection_transform, Resource.getString(R.string.app_connection_transform), new Runnable() {
            @Override
            public void run() {
                Router.link("/transfer_pc").go(ConnectionFragment.this);
            }
        }));

        connections.add(new Connection(R.mipmap.ic_connection_cons, Resource.getString(R.string.app_connection_connections), new Runnable() {
            @Override
            public void run() {
                // Only this route passes an extra: the card's own label as its title.
                Router.link("/connections")
                        .with("title", Resource.getString(R.string.app_connection_connections))
                        .go(ConnectionFragment.this);
            }
        }));

        return connections;
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(activity);
        // An id lets the RecyclerView's saved state, such as scroll position, be restored with the
        // view hierarchy.
        recyclerView.setId(R.id.recycler_view);
        int padding = UnitUtils.dp2px(14.0F);
        recyclerView.setPadding(padding, 0, padding, 0);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only the title at position 0 takes both columns. With the four items submitted
                // later, row one is the title, row two holds wifi share and transfer, and row
                // three holds connections alone in its left column.
                return position == 0 ? 2 : 1;
            }
        });

        // Each type() starts a row kind. Strings use CardTitleBinder, and Connections use the card
        // layout plus an injector that sets icon and name. The performer attaches a
        // ConnectionCardClickListener to each created holder's item view, and save().adapt()
        // produces the adapter.
        adapter = ClassType.type(String.class).binder(new CardTitleBinder() {
            @Override
            public ViewTypeHolder onCreateViewTypeHolder(RecyclerAdapter<Object> adapter, ViewGroup viewGroup) {
                ViewTypeHolder viewTypeHolder = super.onCreateViewTypeHolder(adapter, viewGroup);
                // The cast requires the title layout to give its item view MarginLayoutParams; 6dp
                // side margins and a 24dp top margin space the title from the grid.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                        viewTypeHolder.itemView.getLayoutParams();
                layoutParams.rightMargin = layoutParams.leftMargin = UnitUtils.dp2px(6.0F);
                layoutParams.topMargin = UnitUtils.dp2px(24.0F);
                return viewTypeHolder;
            }
        }).type(Connection.class).layout(R.layout.app_connection_card_item).injector(new AnyInjector<Connection>() {
            @Override
            public void onBindViewHolder(RecyclerAdapter<Object> adapter, Connection data, @NonNull ViewTypeHolder typeHolder, List<Object> payloads) {
                ViewFinder finder = typeHolder.getFinder();
                finder.image(R.id.cardIcon, data.icon);
                finder.label(R.id.cardName, data.name);
            }
        }).performer((adapter1, holder, parent) -> holder.itemView.setOnClickListener(
                new ConnectionCardClickListener(this, holder, adapter1))).save().adapt();

        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adapter is assigned in createContentView, so that must have run first; the list mixes
        // one String title with the Connection items, matching the two row types the adapter
        // registers.
        List<Object> items = new ArrayList<>();
        items.add(Resource.getString(R.string.app_fragment_connection));
        items.addAll(buildConnections());
        adapter.submitData(items);
    }
}
