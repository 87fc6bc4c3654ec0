/*
 * Runs the toolkit tab: a vertical list built in code, which the presenter fills and whose entries
 * open the boost, clean, security, battery saver and CPU cooler screens. The presenter gets the
 * list through getListView, starts in onViewCreated and stops in onDestroyView, so it works only
 * while the view exists. Each open* method logs an entry event with the source "toolkit" and then
 * routes through Router, passing extras that name the source, the result type and the function.
 */
package com.file.explorer.manager.space.clean.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.app.components.Resource;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.base.BasicRxFragment;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.home.presenter.ToolKits;

import app.home.presenters.ToolKitsPresenterFactory;

public final class ToolKitFragment extends BasicRxFragment implements ToolKits.UI {

    /**
     * The presenter is built with this fragment as its UI when the fragment is constructed.
     */
    public final ToolKits.Presenter presenter = ToolKitsPresenterFactory.createToolKitsPresenter(this);
    public RecyclerView listView;

    public ToolKitFragment() {
        super();
    }

    /**
     * This returns null before createContentView has run.
     */
    @Override
    public RecyclerView getListView() {
        return listView;
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                  @Nullable Bundle savedInstanceState) {
        listView = new RecyclerView(activity);
        // A view id lets the framework save and restore the list's state, such as its scroll
        // position.
        listView.setId(R.id.recycler_view);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Overscroll effects are turned off at the list edges.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // Items are separated by transparent 12 dp gaps, and 60 dp of space follows the last item.
        int padding = UnitUtils.dp2px(12);
        LinearDecoration decoration = new LinearDecoration.Builder()
                .color(Color.TRANSPARENT)
                .size(padding)
                .footer(0, UnitUtils.dp2px(60))
                .build();
        listView.addItemDecoration(decoration);
        return listView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter starts here because the list it fills was created in createContentView.
        presenter.start();
    }

    @Override
    public void onDestroyView() {
        // The presenter stops before the view is destroyed, so it does not touch a list that no
        // longer exists.
        presenter.stop();
        super.onDestroyView();
    }

    @Override
    public void openPhoneBoost() {
        StatisUtils.logBoostEntry(context, "toolkit");
        // /toolkit_master is shared by boost, battery saver and CPU cooler, which tell it apart by
        // title, by function and by _id (1, 3 and 4). Security uses _id 2 on its own route.
        Router.link("/toolkit_master")
                .with("title", Resource.getString(R.string.app_card_phone_boost))
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("function", "BOOST")
                .with("_id", 1)
                .go(this);
    }

    @Override
    public void openClean() {
        StatisUtils.logCleanEntry(context, "toolkit");
        // Unlike the other entries, clean passes no title and no _id.
        Router.link("/clean")
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("function", "CLEAN")
                .go(this);
    }

    @Override
    public void openSecurity() {
        StatisUtils.logSecurityEntry(context, "toolkit");
        Router.link("/security")
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("_id", 2)
                .with("function", "SECURITY")
                .go(this);
    }

    @Override
    public void openBatterySaver(int total) {
        StatisUtils.logBatteryEntry(context, "toolkit");
        // The battery saver entry alone also forwards the total that the presenter gives.
        Router.link("/toolkit_master")
                .with("title", Resource.getString(R.string.app_card_battery_saver))
                .with("total", total)
                .with("to_result_type", "inapp")
                .with("from", "toolkit")
                .with("_id", 3)
                .with("function", "BATTERY")
                .go(this);
    }

    @Override
    public void openCpuCooler() {
        StatisUtils.logCpuCoolerEntry(context, "toolkit");
        Router.link("/toolkit_master")
                .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                .with("from", "toolkit")
                .with("to_result_type", "inapp")
                .with("_id", 4)
                .with("function", "CPUCOOL")
                .go(this);
    }
}
