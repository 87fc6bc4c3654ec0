/*
 * Screen that starts and stops the Wi-Fi share and lists transfer progress. onCreateActivity
 * registers a receiver for "EXTRA_TRANSFER_UPDATED" broadcasts. Each broadcast carries a
 * TransferStatus that is inserted into or replaced in the adapter's data set, and the empty or
 * content view is toggled to match. initComponents wires the start/stop button to TransferHelper,
 * binds each status row, and sends stop or remove requests to TransferService when a row's action
 * is tapped or the row is swiped. The receiver uses adapter and stateLayout, which initComponents
 * assigns.
 */
package com.file.explorer.transfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicActivity;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.foundation.utils.SystemFunctions;
import com.file.explorer.provider.FileExplorerContract;
import com.file.explorer.provider.FileExplorerCore;
import com.file.explorer.widget.ProgressLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Wifi transfer.
 */
@Link("/wifi_share")
public class WifiShareActivity extends BasicActivity
        implements ActionBarContainer {

    public TextView statusText;
    public Button actionButton;
    public StateLayoutManager stateLayout;

    /**
     * The data set behind this adapter is the one list shared by the status receiver, the swipe
     * callback and the row click handlers.
     */
    public RecyclerAdapter<TransferStatus> adapter;

    /**
     * Created in onCreateActivity; only the start/stop button calls start and stop on it.
     */
    public TransferHelper transferHelper;

    public final BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Updates the list in place by index: the first broadcast for a transfer has no
            // matching entry and is appended, and later broadcasts that the data set matches
            // replace the entry at its existing position.
            TransferStatus status = intent.getParcelableExtra("EXTRA_STATUS");
            DataSet<TransferStatus> dataSet = adapter.getDataSet();
            int index = dataSet.getItemIndex(status);
            if (index < 0) {
                dataSet.addItem(status);
            } else {
                dataSet.setItem(index, status);
            }

            if (dataSet.getDataSize() <= 0) {
                stateLayout.showEmpty(false);
            } else {
                stateLayout.showContent(false);
            }
        }
    };

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_share);

        transferHelper = new TransferHelper(this, null);

        IntentFilter transferFilter = new IntentFilter();
        transferFilter.addAction("EXTRA_TRANSFER_UPDATED");
        // Paired with the unregisterReceiver call in onDestroy, so updates are received only while
        // this activity exists.
        registerReceiver(statusReceiver, transferFilter);

        // Records a page view tagged with the type "wifi_share".
        StatisUtils.logEvent(this, "connection_type_pv", "type", "wifi_share");
    }

    /**
     * Changes only the status text and button label; starting or stopping the share is done
     * separately by the caller.
     */
    private void updateStatus(boolean isRunning) {
        if (isRunning) {
            statusText.setText(R.string.ftp_status_running);
            actionButton.setText(R.string.app_explorer_action_stop);
        } else {
            statusText.setText(R.string.ftp_status_not_running);
            actionButton.setText(R.string.explorer_action_start);
        }
    }

    @Override
    public void initComponents() {
        statusText = findViewById(R.id.statusTex);
        actionButton = findViewById(R.id.actionStart);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The initial labels come from TransferHelper.isRunning rather than a stored flag, so
        // reopening the screen shows the state reported at that moment.
        updateStatus(TransferHelper.isRunning(this));

        actionButton.setOnClickListener(v -> {
            // Each click queries isRunning again instead of trusting the button text. The labels
            // are switched before stop or start is called.
            if (TransferHelper.isRunning(this)) {
                updateStatus(false);
                transferHelper.stop();
            } else {
                updateStatus(true);
                transferHelper.start();
            }
        });

        // state 2: empty, state 3: error
        stateLayout = StateLayoutManager.newBuilder(this)
                .bindState(2, R.layout.explorer_empty_transfer_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .build().attach(recyclerView);
        
        // Each status row shows the name, a byte summary, an action label whose text and colour
        // depend on the state, and a progress fill.
        adapter = SingleType.<TransferStatus>type()
                .layout(R.layout.explorer_item_transfer_status)
                .injector(new TargetInjector<TransferStatus>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<TransferStatus> adapter,
                                                 TransferStatus targetItem,
                                                 @NonNull ViewTypeHolder holder,
                                                 List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        String text;
                        // A total of 0 means the size is unknown. In that case the unknown label
                        // is shown even if bytes have already been transferred; otherwise the
                        // label shows transferred and total sizes, each shortened by Formatter.
                        if (targetItem.getBytesTotal() == 0) {
                            text = Resource.getString(R.string.adapter_transfer_unknown);
                        } else {
                            text = Resource.getString(R.string.adapter_transfer_bytes,
                                    Formatter.formatShortFileSize(WifiShareActivity.this, targetItem.getBytesTransferred()),
                                    Formatter.formatShortFileSize(WifiShareActivity.this, targetItem.getBytesTotal()));
                        }

                        finder.label(android.R.id.title, targetItem.getName());
                        finder.label(android.R.id.summary, text);

                        TransferStatus.State state = targetItem.getState();
                        TextView buttonActionTv = finder.find(R.id.action);
                        // While Connecting or Transferring the grey action stays enabled, so
                        // tapping it can request a stop. Succeeded (green) and Failed (red, with
                        // the error text) disable it.
                        switch (state) {
                            case Connecting:
                            case Transferring: {
                                // Both states share this branch, so the state is tested again to
                                // choose the connecting label or the percentage label.
                                if (targetItem.getState() == TransferStatus.State.Connecting) {
                                    buttonActionTv.setText(R.string.adapter_transfer_connecting);
                                } else {
                                    buttonActionTv.setText(Resource.getString(R.string.adapter_transfer_transferring,
                                            targetItem.getProgress()));
                                }
                                buttonActionTv.setTextColor(Resource.getColor(android.R.color.darker_gray));
                                buttonActionTv.setEnabled(true);
                                break;
                            }

                            case Succeeded: {
                                buttonActionTv.setText(R.string.adapter_transfer_succeeded);
                                buttonActionTv.setTextColor(Resource.getColor(R.color.green_600));
                                buttonActionTv.setEnabled(false);
                                break;
                            }

                            case Failed: {
                                buttonActionTv.setText(Resource.getString(R.string.adapter_transfer_failed, targetItem.getError()));
                                buttonActionTv.setTextColor(Resource.getColor(R.color.red_500));
                                buttonActionTv.setEnabled(false);
                                break;
                            }
                        }
                        ((ProgressLayout) holder.itemView).setProgress(targetItem.getProgress());
                    }
                })
                .performer((recyclerAdapter, holder, group) ->
                        holder.getFinder().click(R.id.action, v -> {
                            // The stop request goes to TransferService with the transfer's id. The
                            // row is not removed here; its new state arrives later through the
                            // status broadcast.
                            int position = holder.getEventPosition();
                            TransferStatus status = adapter.getItem(position);

                            Intent intent = new Intent(WifiShareActivity.this, TransferService.class);
                            intent.setAction(TransferHelper.ACTION_STOP_TRANSFER);
                            intent.putExtra("EXTRA_TRANSFER", status.getId());
                            startService(intent);
                        }))
                .adapt();

        // A click on any row opens the explorer at the transfer directory, not at the clicked
        // item. If the directory has no file id, getFileId throws FileNotFoundException and a
        // toast is shown instead.
        adapter.setItemClickListener((adapter, holder, position) -> {
            File ftpRoot = TransferHelper.getTransferDirectory();
            try {
                String fileId = FileExplorerCore.getInstance().getFileId(ftpRoot);
                Router.link("/explorer")
                        .withData(FileExplorerContract.buildFileUri(fileId)).go(WifiShareActivity.this);
            } catch (FileNotFoundException e) {
                SystemFunctions.showToast(R.string.explorer_file_not_exist);
            }
        });

        recyclerView.setAdapter(adapter);

        // Adds swipe-to-remove to the list using swipeCallback below.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void initComponentsData() {
        // The list starts empty and shows the empty layout until the first status broadcast
        // arrives.
        stateLayout.showEmpty(false);
    }

    @Override
    public void initTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.app_connection_wifi_share);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(statusReceiver);
        super.onDestroy();
    }

    /**
     * A drag flag of 0 and a swipe flag of START | END allow swiping in either horizontal
     * direction. onMove returning false keeps rows from being reordered.
     */
    public final ItemTouchHelper.Callback swipeCallback = new ItemTouchHelper.SimpleCallback
            (0, ItemTouchHelper.END | ItemTouchHelper.START) {
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView,
                              @NonNull RecyclerView.ViewHolder viewHolder,
                              @NonNull RecyclerView.ViewHolder target) {
            return false;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            int position = viewHolder.getAdapterPosition();
            // The status is read before the row is removed, so its id is still available for the
            // remove request sent to TransferService.
            TransferStatus status = adapter.getItem(position);
            adapter.remove(position);

            Intent intent = new Intent(WifiShareActivity.this, TransferService.class);
            intent.setAction(TransferHelper.ACTION_REMOVE_TRANSFER);
            intent.putExtra("EXTRA_TRANSFER", status.getId());
            startService(intent);
        }
    };
}
