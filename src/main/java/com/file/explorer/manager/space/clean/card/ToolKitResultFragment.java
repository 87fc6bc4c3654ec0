/*
 * Shows the result page after a tool kit run: it reads the run's arguments, stores the run time in
 * preferences, fills the collapsing header and logs page views, then lists the tool kit cards with
 * the finished tool first. In onViewCreated, bindHeader has to run before attachNativeAd and
 * reportPageShow, because it sets pageTitle and statFunction, which those two read. The app bar's
 * offset listener tracks scrollState so it can hide the header once the bar is collapsed. Tapping
 * a card logs a click, routes to that tool's page with from, to_result_type and function extras,
 * and finishes the hosting activity.
 */
package com.file.explorer.manager.space.clean.card;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.arch.app.components.Resource;
import androidx.arch.core.module.SliceComponent;
import androidx.arch.router.service.Router;
import androidx.arch.ui.recycler.adapter.DataSetAdapter;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.decoration.LinearDecoration;
import androidx.arch.ui.recycler.generator.CustomType;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.arch.utils.UnitUtils;
import androidx.recyclerview.widget.ADViewCache;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.event.CardEvent;
import com.file.explorer.event.UserInputEvent;
import com.file.explorer.event.bus.EventBus;
import com.file.explorer.foundation.adapt.TargetInjector;
import com.file.explorer.foundation.base.BasicFragment;
import com.file.explorer.foundation.service.NativeAdService;
import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.bean.ToolKit;
import com.file.explorer.manager.space.clean.home.presenter.ToolKitsModel;
import com.google.android.material.appbar.AppBarLayout;

import storage.core.app.prefs.provider.PrefsProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ToolKitResultFragment extends BasicFragment {

    /**
     * States the offset listener stores in scrollState: expanded at offset 0, collapsed at the
     * full scroll range, idle anywhere in between.
     */
    public static final int STATE_EXPANDED = 0;

    public static final int STATE_COLLAPSED = 1;

    public static final int STATE_IDLE = 2;
    /**
     * View types returned by the adapter's type callback: position 0 is the header, every other
     * position is a card.
     */
    public final static int TYPE_HEADER = 0;
    public final static int TYPE_CONTENT = 1;
    /**
     * Id of the tool kit whose run produced this page; the card with this id is moved to the top
     * of the list.
     */
    public int toolKitId;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    /**
     * Set by bindHeader and then passed to the native ad service as the page title, so it is still
     * null before bindHeader runs.
     */
    public String pageTitle;
    /**
     * Short function name for the stat logs, set by bindHeader from toolFunction; for example,
     * CPUCOOL gives cpu and BATTERY gives saver.
     */
    public String statFunction;
    public String toolFunction;
    public String fromSource;
    /**
     * The to_result_type argument; the card click handler reads it to choose the from value and
     * then overwrites it with inapp.
     */
    public String resultType;
    /**
     * Starts at -1, which matches none of the STATE_ values, so the first offset callback always
     * sets the header visibility.
     */
    public int scrollState = -1;
    public boolean userVisible;
    public RecyclerView recyclerView;
    /**
     * Byte count from the clean run, shown formatted in the CLEAN header.
     */
    public long totalAmount;
    /**
     * This stays true only when the fragment has no arguments at all; otherwise loadArguments
     * reads show_ad, which defaults to false when the key is absent.
     */
    public boolean showAd = true;

    /**
     * Copies the launch arguments into fields; absent keys take Bundle defaults: 0 for _id and
     * total, false for show_ad and null for the strings.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        toolKitId = arguments.getInt("_id", 0);
        toolFunction = arguments.getString("function");
        fromSource = arguments.getString("from");
        resultType = arguments.getString("to_result_type");
        showAd = arguments.getBoolean("show_ad");
        totalAmount = arguments.getLong("total");
    }

    /**
     * Stores the tool's finish time in preferences, sets the header text and page title, and logs
     * a per-function result page-view event with the from source. toolFunction must be non-null
     * before this runs, since a String switch dereferences its value.
     */
    private void bindHeader(TextView description) {
        String event = "";
        switch (toolFunction) {
            case "SECURITY": {
                statFunction = "security";
                // One timestamp is written to both preference stores and sent with the CardEvent,
                // so all three carry the same value.
                long now = System.currentTimeMillis();
                PrefsProvider.get("app").put("last_security_time", now);
                PrefsProvider.get("security").put("security_scan", now);
                EventBus.getDefault().post(new CardEvent(2, now));
                pageTitle = getString(R.string.PFM_ResultPage_Security_native);
                description.setText(R.string.opt_security);
                event = "security_result_pv";
                break;
            }
            case "CLEAN": {
                statFunction = "clean";
                PrefsProvider.get("app").put("last_clean_time", System.currentTimeMillis());
                // Turns totalAmount into a readable size string for the cleaned message; a missing
                // total argument gives a zero size.
                String size = Formatter.formatFileSize(activity, totalAmount);
                pageTitle = getString(R.string.PFM_ResultPage_Clean_native);
                description.setText(Resource.getString(R.string.opt_cleaned, size));
                event = "clean_result_pv";
                break;
            }
            case "CPUCOOL": {
                statFunction = "cpu";
                PrefsProvider.get("app").put("last_cpu_time", System.currentTimeMillis());
                description.setText(R.string.opt_cpu);
                pageTitle = getString(R.string.PFM_ResultPage_CpuCooler_native);
                event = "cooler_result_pv";
                break;
            }
            case "BATTERY": {
                statFunction = "saver";
                PrefsProvider.get("app").put("last_battery_time", System.currentTimeMillis());
                description.setText(R.string.opt_battery);
                pageTitle = getString(R.string.PFM_ResultPage_BatterySaver_native);
                event = "saver_result_pv";
                break;
            }
            case "BOOST":
            default: {
                // Unknown functions show the boost result but do not record a boost time
                if (toolFunction.equals("BOOST")) {
                    PrefsProvider.get("app").put("last_boost_time", System.currentTimeMillis());
                }
                statFunction = "boost";
                description.setText(R.string.opt_boost);
                pageTitle = getString(R.string.PFM_ResultPage_Boost_native);
                event = "boost_result_pv";
            }
        }

        if (!TextUtils.isEmpty(event)) {
            StatisUtils.logEventWithParam(context, event, "from", fromSource);
        }
    }

    /**
     * Runs after setSupportActionBar(toolbar) in onViewCreated, which is what gives
     * getSupportActionBar a bar to configure; it shows the up arrow and hides the title text.
     */
    private void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    /**
     * Installs the ad view as the RecyclerView's view cache extension. It returns early when ads
     * are off, when no NativeAdService slice exists, or when the service returns no view. The
     * placement name is the lower-cased function plus _native, so CPUCOOL gives cpucool_native,
     * and an empty function is treated as BOOST.
     */
    private void attachNativeAd(RecyclerView recyclerView) {

        if (!showAd) {
            return;
        }

        NativeAdService service = SliceComponent.getDefault().getSlice(NativeAdService.class);

        if (service == null) {
            return;
        }

        if (TextUtils.isEmpty(toolFunction)) {
            toolFunction = "BOOST";
        }

        View view = service.getNativeAdView(pageTitle, toolFunction.toLowerCase() + "_native");

        if (view == null) {
            return;
        }

        ADViewCache adViewCache = new ADViewCache(activity, recyclerView, view);
        recyclerView.setViewCacheExtension(adViewCache);
    }

    /**
     * Runs last in onViewCreated, so statFunction is already set and type still holds the launch
     * value, since no card has been clicked yet.
     */
    private void reportPageShow() {

        HashMap<String, String> params = new HashMap<>();
        params.put("from", fromSource);
        params.put("function", statFunction);
        params.put("type", resultType);

        StatisUtils.logEventWithParams(context, "resultpage_show", params);
    }

    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_toolkit, container, false);
    }

    /**
     * Tints the status bar on API 21 and later, then loads the arguments so they are in place
     * before onViewCreated reads them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(Resource.getColor(R.color.app_main_background_color));
        }
        loadArguments();
        String type = "type: " + resultType;
    }

    /**
     * is_first_result defaults to true, so the first result page to be destroyed posts a
     * UserInputEvent and stores false; every later page skips the post.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PrefsProvider.get("app").getBoolean("is_first_result", true)) {
            EventBus.getDefault().post(new UserInputEvent());
            PrefsProvider.get("app").put("is_first_result", false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppBarLayout appBar = view.findViewById(R.id.appBar);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        setupActionBar();
        TextView textView = view.findViewById(R.id.optimized_desc);
        View header = view.findViewById(R.id.header);
        bindHeader(textView);
        // Offsets are zero or negative. With a 300 px scroll range, offset 0 shows the header,
        // -300 hides it, and -150 only marks the state idle, leaving visibility unchanged. The
        // state checks make visibility change once per transition rather than on every callback.
        appBar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, offset) -> {
            if (offset == 0) {
                if (scrollState != STATE_EXPANDED) {
                    scrollState = STATE_EXPANDED;
                    header.setVisibility(View.VISIBLE);
                }
            } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                if (scrollState != STATE_COLLAPSED) {
                    scrollState = STATE_COLLAPSED;
                    // INVISIBLE keeps the header's space in the layout while it is hidden.
                    header.setVisibility(View.INVISIBLE);
                }
            } else if (scrollState != STATE_IDLE) {
                scrollState = STATE_IDLE;
            }
        });

        recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Transparent 12 dp gaps between cards, plus a transparent 60 dp footer.
        int dividerSize = UnitUtils.dp2px(12);
        RecyclerView.ItemDecoration itemDecoration = new LinearDecoration.Builder()
                .color(Color.TRANSPARENT)
                .size(dividerSize)
                .footer(Color.TRANSPARENT, UnitUtils.dp2px(60))
                .build();

        recyclerView.addItemDecoration(itemDecoration);

        attachNativeAd(recyclerView);

        // Move the tool kit this result belongs to to the top of the list
        List<ToolKit> toolKits = new ToolKitsModel().getToolKits();
        // If no kit matches toolKitId, the list keeps its order; the loop stops at the first
        // match, so at most one card moves.
        ToolKit current = null;
        Iterator<ToolKit> iterator = toolKits.iterator();
        while (iterator.hasNext()) {
            ToolKit next = iterator.next();
            if (next.id == toolKitId) {
                iterator.remove();
                current = next;
                break;
            }
        }

        if (current != null) {
            toolKits.add(0, current);
        }

        // The callback gets the position: position 0, where the finished tool's card was moved,
        // is the header (the ad view from the cache, if any), the other tools are cards.
        DataSetAdapter adapter = CustomType.<ToolKit>user((adapter1, data) -> {
            if (data == 0) {
                return TYPE_HEADER;
            }
            return TYPE_CONTENT;
        })
                .type(TYPE_CONTENT)
                .layout(R.layout.app_toolkit_card_item)
                .injector(new TargetInjector<ToolKit>() {
                    @Override
                    public void onBindViewHolder(RecyclerAdapter<ToolKit> adapter, ToolKit data, @NonNull ViewTypeHolder holder, List<Object> payloads) {
                        ViewFinder finder = holder.getFinder();
                        finder.image(R.id.cardIcon, data.icon);
                        finder.label(R.id.cardName, data.title);
                        finder.label(R.id.cardDescription, data.getDescription());
                        finder.label(R.id.action, data.actionText);
                    }
                })
                .performer((cardAdapter, holder, payloads) -> {
                    ViewFinder finder = holder.getFinder();

                    finder.click(R.id.toolkit_card_view, source -> {

                        // A position of -1 leaves no item to act on, so the tap is dropped.
                        int position = holder.getEventPosition();

                        if (position == -1) {
                            return;
                        }

                        ToolKit data = cardAdapter.getItem(position);
                        int id = data.id;
                        // The from value for the next page is outapp_resultpage only when this
                        // page came with to_result_type outapp, and inapp_resultpage otherwise,
                        // including when the value is null or empty.
                        String fromTemp = "inapp_resultpage";
                        if (!TextUtils.isEmpty(resultType)) {
                            if (resultType.equals("outapp")) {
                                fromTemp = "outapp_resultpage";
                            } else {
                                fromTemp = "inapp_resultpage";
                            }
                        }

                        // Pages opened from here count as in-app results, so the field is reset
                        // before the extras below read it.
                        resultType = "inapp";

                        // Card ids 0 to 4 route to clean, boost, security, battery and cpu; any
                        // other id routes nowhere but still finishes the activity below.
                        switch (id) {
                            case 0:
                                StatisUtils.logCleanCardClick(context, fromTemp);
                                Router.link("/clean")
                                        .with("from", fromTemp)
                                        .with("to_result_type", "inapp")
                                        .with("function", "CLEAN")
                                        .go(this);

                                break;
                            case 1:

                                StatisUtils.logBoostCardClick(context, fromTemp);
                                Router.link("/toolkit_master")
                                        .with("title", Resource.getString(R.string.app_card_phone_boost))
                                        .with("from", fromTemp)
                                        .with("to_result_type", resultType)
                                        .with("function", "BOOST")
                                        .go(this);
                                break;
                            case 2:
                                StatisUtils.logSecurityCardClick(context, fromTemp);
                                Router.link("/security")
                                        .with("title", Resource.getString(R.string.app_card_security))
                                        .with("from", fromTemp)
                                        .with("to_result_type", resultType)
                                        .with("function", "SECURITY")
                                        .go(this);
                                break;
                            case 3:
                                StatisUtils.logBatteryCardClick(context, fromTemp);
                                // The battery kit's getTotal has to hold an Integer for this cast;
                                // the value is passed on as the total extra.
                                int total = (Integer) data.getTotal();
                                Router.link("/battery")
                                        .with("title", Resource.getString(R.string.app_card_battery_saver))
                                        .with("total", total)
                                        .with("from", fromTemp)
                                        .with("to_result_type", resultType)
                                        .with("function", "BATTERY")
                                        .go(this);
                                break;
                            case 4:
                                StatisUtils.logCpuCardClick(context, fromTemp);
                                Router.link("/cpu")
                                        .with("title", Resource.getString(R.string.app_card_cpu_cooler))
                                        .with("from", fromTemp)
                                        .with("to_result_type", resultType)
                                        .with("function", "CPUCOOL")
                                        .go(this);
                                break;
                        }
                        // Runs after routing, so the chosen page is started before this result
                        // page's activity closes.
                        activity.finish();
                    });
                })
                .save()
                .enableUnknownViewType()
                .adapt();

        adapter.submitData(toolKits);
        recyclerView.setAdapter(adapter);

        reportPageShow();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        userVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }
}
