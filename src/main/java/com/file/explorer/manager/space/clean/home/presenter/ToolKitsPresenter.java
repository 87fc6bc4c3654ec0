package com.file.explorer.manager.space.clean.home.presenter;

import androidx.annotation.NonNull;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.generator.SingleType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.event.CardEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.event.bus.EventObserver;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.bean.ToolKit;

import java.util.List;

/**
 * Lists the tool cards in the Tools tab and opens a card's tool through the UI; the cards are
 * bound again when a tool reports a run (CardEvent).
 */
public final class ToolKitsPresenter implements ToolKits.Presenter, EventObserver<CardEvent> {

    public final ToolKits.UI ui;
    public final ToolKits.Model model = new ToolKitsModel();
    public RecyclerAdapter<ToolKit> adapter;

    public ToolKitsPresenter(ToolKits.UI ui) {
        this.ui = ui;
    }

    @Override
    public void start() {
        RecyclerView listView = ui.getListView();
        adapter = SingleType.<ToolKit>type()
                .layout(R.layout.app_toolkit_card_item)
                .injector(new TargetInjector<ToolKit>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ToolKit> adapter, ToolKit data,
                                                 @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.image(R.id.cardIcon, data.icon);
                        finder.label(R.id.cardName, data.title);
                        finder.label(R.id.cardDescription, data.getDescription());
                        finder.label(R.id.action, data.actionText);
                    }
                })
                .performer((cardAdapter, holder, payloads) -> holder.getFinder().click(R.id.toolkit_card_view, source -> {
                    int position = holder.getEventPosition();
                    if (position == -1) {
                        return;
                    }
                    open(cardAdapter.getItem(position));
                }))
                .adapt();
        adapter.submitData(model.getToolKits());
        listView.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    private void open(ToolKit kit) {
        switch (kit.id) {
            case 0:
                ui.openClean();
                break;
            case 1:
                ui.openPhoneBoost();
                break;
            case 2:
                ui.openSecurity();
                break;
            case 3:
                ui.openBatterySaver((Integer) kit.getTotal());
                break;
            case 4:
                ui.openCpuCooler();
                break;
        }
    }

    @Override
    public void onEvent(CardEvent event) {
        RecyclerView listView = ui.getListView();
        if (listView != null && adapter != null) {
            listView.post(adapter::notifyDataSetChanged);
        }
    }

    @Override
    public void stop() {
        EventBus.getDefault().unregister(this);
    }
}
