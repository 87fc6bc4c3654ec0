/*
 * Lists saved network connections and lets the user open, add, edit or delete them. The
 * RecyclerView is built in code in createContentView, then decorated and registered on the event
 * bus in onViewCreated. It gets its adapter and first load in onActivityCreated, and onDestroyView
 * unregisters it. loadConnections reads Connections.getAll() in a Single and switches between the
 * content, empty and error states. Connections typed "server" get their own icon, open the
 * "/transfer_pc" route and cannot be deleted, while others open their storage root in the
 * explorer. Any ConnectionEvent, such as the one the create/edit dialog posts after saving,
 * triggers a reload without the loading state.
 */
package com.file.explorer.connection;

import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.arch.app.components.Resource;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.event.ConnectionEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.base.SimpleFragmentActivity;
import com.file.explorer.foundation.bean.StorageRoot;
import com.file.explorer.foundation.rx.Callback2;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.ftp.Connections;
import com.file.explorer.ftp.NetworkConnection;
import com.file.explorer.provider.ConnectionProvider;
import com.file.explorer.provider.FileExplorerContract;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * Reached through the "/connections" router path and hosted inside SimpleFragmentActivity.
 */
@Link("/connections")
@Forward(SimpleFragmentActivity.class)
public final class ConnectionsFragment extends BasicRxFragment implements EventObserver<ConnectionEvent> {

    public RecyclerView recyclerView;
    public RecyclerAdapter<NetworkConnection> adapter;

    @Override
    public View createContentView(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created in code, so setting R.id.recycler_view gives it a stable id that no
        // layout supplies.
        recyclerView = new RecyclerView(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setId(R.id.recycler_view);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so recyclerView already exists when the adapter is attached to
        // it. Rows use explorer_item_connection. The injector fills the title, summary and icon,
        // and the performer wires each row's overflow button.
        adapter = SingleType.<NetworkConnection>type()
                .layout(R.layout.explorer_item_connection)
                .injector(new TargetInjector<NetworkConnection>() {

                    @Override
                    public void onBindViewHolder(RecyclerAdapter<NetworkConnection> adapter, NetworkConnection target, @androidx.annotation.NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(android.R.id.title, target.getName());
                        finder.label(android.R.id.summary, target.getSummary());
                        // Connections of type "server" get a distinct icon; every other type uses
                        // the default one.
                        if ("server".equals(target.type)) {
                            finder.image(android.R.id.icon, R.mipmap.ic_connection_transform);
                        } else {
                            finder.image(android.R.id.icon, R.mipmap.ic_connection_cons);
                        }
                    }
                })
                .performer((adapter, holder, group) -> holder.getFinder().click(android.R.id.button1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // so it matches the row after the list changes. The performer's own
                        // adapter parameter shadows the field, which is why the field is reached
                        // through ConnectionsFragment.this.
                        int position = holder.getEventPosition();
                        NetworkConnection connection = ConnectionsFragment.this.adapter.getItem(position);
                        PopupMenu menu = new PopupMenu(activity, v);
                        menu.getMenuInflater().inflate(R.menu.popup_connections, menu.getMenu());
                        menu.setOnMenuItemClickListener(item -> {
                            int itemId = item.getItemId();
                            if (itemId == R.id.action_edit) {
                                CreateConnectionFragment.showEdit(getParentFragmentManager(), connection.id);
                            } else if (itemId == R.id.action_delete) {
                                // A "server" connection is kept: delete only shows a toast, while
                                // other types go through the confirmation dialog.
                                if (!connection.type.equals("server")) {
                                    showDeleteConfirm(connection.id);
                                } else {
                                    SystemFunctions.showToast(R.string.explorer_connection_can_not_delete);
                                }
                            }
                            // Returning true marks every menu click as handled, including ids that
                            // match neither branch.
                            return true;
                        });
                        menu.show();
                    }
                })).adapt()
                .setItemClickListener((listAdapter, viewTypeHolder, data) -> {
                    // Here adapter is the field, which holds the result of this chain by the time
                    // any click arrives. Server entries open the PC transfer screen instead of
                    // browsing.
                    NetworkConnection connection = adapter.getItem(data);
                    if ("server".equals(connection.getType())) {
                        Router.link("/transfer_pc").go(context);
                        return;
                    }
                    // A connection without a storage root is ignored. Otherwise its root document
                    // id becomes a child-documents URI under the read-only authority, which the
                    // explorer route receives as its data.
                    StorageRoot root = ConnectionProvider.getStorageRoot(connection);
                    if (root == null)
                        return;
                    String storageRootId = root.documentId;
                    String authority = FileExplorerContract.READ_ONLY_AUTHORITY;
                    Uri targetUri = DocumentsContract.buildChildDocumentsUri(authority, storageRootId);
                    Router.link("/explorer").withData(targetUri).go(this);
                }).attachTo(recyclerView);
        // The first load shows the loading state; later reloads from events or deletes do not.
        loadConnections(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the add action handled in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        // The action bar may be absent, so the 6dp elevation, converted to pixels, is set only
        // when it exists.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // set elevation
            actionBar.setElevation(UnitUtils.dp2px(6F));
        }
        // Records a page view event with the type "connections".
        StatisUtils.logEvent(context, "connection_type_pv", "type", "connections");
    }

    @Override
    public void onCreateOptionsMenu(@androidx.annotation.NonNull Menu menu, @androidx.annotation.NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.connection_menu, menu);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so a view that is created again registers
        // anew without a leftover observer.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(@androidx.annotation.NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_add) {
            // The dialog saves on its own and posts a ConnectionEvent, which reaches onEvent and
            // refreshes this list.
            CreateConnectionFragment.showCreate(getParentFragmentManager());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        LinearDecoration decoration = new LinearDecoration
                .Builder(LinearLayoutManager.VERTICAL)
                .color(Resource.getColor(R.color.divider))
                .size(1)
                .build();
        recyclerView.addItemDecoration(decoration);
    }

    private void loadConnections(final boolean showLoading) {
        if (showLoading) showLoading();
        // Connections.getAll() runs inside the Single. The result goes through this fragment's
        // lifecycle transformer and then the shared scheduler transformer before the callback sees
        // it.
        Single.<List<NetworkConnection>>create(emitter -> emitter.onSuccess(Connections.getAll()))
                .compose(getRxLifecycle().<List<NetworkConnection>>withSingle())
                .compose(RxLifecycle.applySchedulerSingle())
                .subscribe(new Callback2<List<NetworkConnection>>() {

                    @Override
                    public void onSuccess(@NonNull List<NetworkConnection> connections) {
                        // The list is submitted even when empty, so stale rows are replaced before
                        // the empty state shows.
                        adapter.submitData(connections);
                        if (connections.isEmpty()) {
                            showEmpty();
                        } else {
                            showContent();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure while reading shows the error state with the exception
                        // message, which may be null.
                        showError(e.getMessage());
                    }
                });
    }

    @Override
    public void onEvent(ConnectionEvent param) {
        // Each ConnectionEvent reloads without calling showLoading, so the current state stays on
        // screen until new data arrives.
        loadConnections(false);
    }

    /**
     * setCancelable(false) means neither back nor an outside touch closes it; only OK or Cancel
     * does.
     */
    private void showDeleteConfirm(final int connId) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity, R.style.ExplorerDialogTheme_Connection);
        builder.setMessage(Resource.getString(R.string.explorer_delete_connection_confirm)).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The list is reloaded only when NetworkConnection.delete reports success;
                    // when it returns false, nothing changes on screen.
                    if (NetworkConnection.delete(connId)) {
                        loadConnections(false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
