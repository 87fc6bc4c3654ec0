/*
 * Lists nearby devices found through network service discovery and sends the chosen documents'
 * Uris to the one the user taps. Discovery callbacks put found services into serviceQueue. A
 * background Observable drains that queue, resolves one service at a time and emits Device items,
 * which the subscriber adds to the adapter. The shared volatile flag `finished` ends the loop; the
 * stop menu item, onDiscoveryStopped and onDestroy set it. Then the state layout switches to the
 * list or the empty view. documentFields is filled by router injection in onCreateActivity and
 * released in onDestroy.
 */
package com.file.explorer.transfer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.arch.app.components.Resource;
import androidx.arch.app.components.proto.ActionBarContainer;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.arch.support.rxjava.RxLifecycle;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.data.DataSet;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.R;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BaseRxActivity;
import com.file.explorer.foundation.bean.DocumentField;
import com.file.explorer.foundation.rx.Callback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.reactivestreams.Subscription;

@Link("/share_devices")
public final class ShareDeviceActivity extends BaseRxActivity implements ActionBarContainer, NsdManager.DiscoveryListener {

    public StateLayoutManager stateLayoutManager;
    public RecyclerAdapter<Device> adapter;
    public NsdManager nsdManager;
    /**
     * Hands services from the discovery callbacks to the resolve loop; with no capacity bound, put
     * in onServiceFound does not wait for the consumer.
     */
    public final BlockingQueue<NsdServiceInfo> serviceQueue = new LinkedBlockingQueue<>();
    /**
     * Written from the UI and discovery callbacks and read by the background loop, which rechecks
     * it after every 500 ms poll.
     */
    public volatile boolean finished = false;
    @LinkQuery("fields")
    public List<DocumentField> documentFields;
    /**
     * Rebuilt on the background thread from documentFields and later sent as EXTRA_URLS; it is
     * cleared first so each run holds only the current fields.
     */
    public final ArrayList<Uri> selectedUris = new ArrayList<>();
    public Subscription subscription;
    public MenuItem menuItem;

    @Override
    public void initComponents() {
        // Binds the empty, loading and error layouts that showEmpty, showLoading and showError
        // switch to later.
        this.stateLayoutManager = StateLayoutManager.newBuilder(this)
                .bindState(2, R.layout.explorer_empty_device_layout)
                .bindState(1, R.layout.explorer_device_loading_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .build().attach(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = SingleType.<Device>type()
                .layout(R.layout.explorer_item_device)
                .injector(new TargetInjector<Device>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<Device> host, Device device, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.label(android.R.id.title, device.getName());
                        finder.label(android.R.id.summary, device.getAddress().getHostAddress());
                    }
                }).adapt();
        // The list is only a picker: the tap hands device and Uris to TransferService and
        // finishes, and onDestroy then stops discovery.
        adapter.setItemClickListener((host, holder, position) -> {
            Device device = adapter.getItem(position);
            Intent intent = new Intent(this, TransferService.class);
            intent.setAction(TransferHelper.ACTION_SEND_FILES);
            intent.putExtra("EXTRA_DEVICE", device);
            intent.putParcelableArrayListExtra("EXTRA_URLS", selectedUris);
            startService(intent);
            finish();
        });
        adapter.attachTo(recyclerView);
        recyclerView.addItemDecoration(new LinearDecoration.Builder(1)
                .color(Resource.getColor(R.color.divider)).size(1).build());
    }

    @Override
    public void initComponentsData() {
        // Loading stays visible until the first device arrives or the stream ends.
        stateLayoutManager.showLoading(false);

        nsdManager = (NsdManager) getSystemService(Context.NSD_SERVICE);
        // Without the NSD service nothing can be discovered, so the error state is shown and no
        // subscription is made.
        if (nsdManager == null) {
            stateLayoutManager.showError(false);
            return;
        }
        Observable.create((ObservableOnSubscribe<Device>) emitter -> {
            // The body blocks on the queue and on wait(), so it refuses the main looper; the
            // thrown exception reaches onError and shows the error state.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new UnsupportedOperationException("Wrong thread running");
            }
            selectedUris.clear();
            if (documentFields != null) {
                for (DocumentField field : documentFields) {
                    Uri uri = field.getUri();
                    selectedUris.add(uri);
                }
            }
            // Polling with a 500 ms limit instead of take() lets the loop see `finished` within
            // about half a second even when no service arrives.
            while (!finished) {
                try {
                    NsdServiceInfo serviceInfo = serviceQueue.poll(500, TimeUnit.MILLISECONDS);
                    if (serviceInfo == null) continue;
                    // A fresh lock per service means the next service is taken from the queue only
                    // after this one's resolve callback has fired.
                    Object lock = new Object();
                    // Resolve while holding the lock so the callback's notify cannot run before wait()
                    synchronized (lock) {
                        nsdManager.resolveService(serviceInfo, new NsdManager.ResolveListener() {

                            @Override
                            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            }

                            @Override
                            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                                Device device = new Device(serviceInfo.getServiceName(),
                                        "",
                                        serviceInfo.getHost(),
                                        serviceInfo.getPort());
                                // The device is emitted before notifyAll, so it is already
                                // downstream when the loop moves to the next service.
                                emitter.onNext(device);
                                synchronized (lock) {
                                    lock.notifyAll();
                                }
                            }
                        });
                        // wait() releases the lock, letting either callback enter its synchronized
                        // block and wake this thread.
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the loop only when `finished` is already set; otherwise
                    // polling resumes.
                    if (finished) break;
                }
            }
            // The chained timeout works per item: if two minutes pass without a new device, the
            // stream ends with a TimeoutException instead of completing here.
            emitter.onComplete();
        }).timeout(2, TimeUnit.MINUTES)
                .compose(bindRxLifecycle().withObservable())
                .compose(RxLifecycle.applySchedulerObservable())
                //添加观察者
                .subscribe(new Callback<Device>() {

                    @Override
                    public void onNext(@NonNull Device device) {
                        // The first device replaces the loading view with the list.
                        if (adapter.getItemCount() <= 0) {
                            stateLayoutManager.showContent(false);
                        }
                        adapter.getDataSet().addItem(device);
                    }

                    @Override
                    public void onComplete() {
                        // The stop action is hidden once the search has ended.
                        if (menuItem != null) {
                            menuItem.setVisible(false);
                        }
                        if (adapter.getItemCount() <= 0) {
                            stateLayoutManager.showEmpty(false);
                        } else {
                            stateLayoutManager.showContent(false);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (menuItem != null) {
                            menuItem.setVisible(false);
                        }
                        // A timeout is treated as a normal end and shows either the empty view or
                        // the list; any other error shows the error state.
                        if (e instanceof TimeoutException) {
                            if (adapter.getItemCount() <= 0) {
                                stateLayoutManager.showEmpty(false);
                            } else {
                                stateLayoutManager.showContent(false);
                            }
                        } else {
                            stateLayoutManager.showError(false);
                        }
                    }
                });
        // Discovery starts only after the subscription exists; each found service is queued by
        // onServiceFound and consumed by the loop above.
        nsdManager.discoverServices("_file_explorer._tcp", NsdManager.PROTOCOL_DNS_SD, this);
    }

    @Override
    public void initTitleBar() {
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setTitle(R.string.explorer_near_device_title);
    }

    @Override
    public void onCreateActivity(@Nullable Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        Router.getDefault().injectQueryData(this);
        setContentView(R.layout.activity_share_device);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected checks for.
        menuItem = menu.add(Menu.FIRST, 1, Menu.NONE, R.string.app_explorer_action_stop);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 1) {
            // The loop exits at its next poll and the stream completes; discovery itself keeps
            // running until onDestroy stops it.
            finished = true;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }
        Router.getDefault().unInjectQueryData(this);
        // Setting the flag ends the background loop even if the discovery stop callback never
        // arrives.
        finished = true;
        if (nsdManager != null) {
            nsdManager.stopServiceDiscovery(this);
        }
        super.onDestroy();
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {

    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {

    }

    @Override
    public void onDiscoveryStarted(String serviceType) {

    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        // When discovery stops, no new services can arrive, so the resolve loop is told to end.
        finished = true;
    }

    @Override
    public void onServiceFound(NsdServiceInfo service) {
        // A service whose name equals Build.MODEL is dropped and never listed.
        if (service.getServiceName().equals(Build.MODEL)) return;
        try {
            // The queue has no capacity bound, so put returns without waiting on the consumer.
            serviceQueue.put(service);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo service) {
        // The removal runs on the UI thread because it changes adapter data. It matches by service
        // name, removes only the first match and breaks out before iterating on.
        runOnUiThread(() -> {
            DataSet<Device> dataSet = adapter.getDataSet();
            for (Device device : dataSet.getDataSet()) {
                if (Objects.equals(device.getName(), service.getServiceName())) {
                    dataSet.remove(device);
                    break;
                }
            }
        });
    }

}
