/*
 * Shows the confirmation step of a boost, battery or CPU tool: a checkable list of found tasks, a
 * count, an icon and text chosen by function, and a one-key button. setTasks shuffles the tasks
 * and checks the first 30; it must run before the view is created, because initViews gives the
 * adapter whatever list the field holds at that point. Single-item toggles and the select-all box
 * change the enabled flags, and with them the button's clickable state and color. Pressing the
 * button passes the checked tasks, the function and from to the OnConfimCallBack, then logs a
 * confirm click event.
 */
package com.file.explorer.manager.space.clean.card;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.arch.router.annotation.Forward;
import androidx.arch.router.annotation.Link;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.explorer.foundation.utils.StatisUtils;
import com.file.explorer.manager.space.clean.R;
import com.file.explorer.manager.space.clean.card.adapter.AppInfoListAdapter;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.task.TaskInfo;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Link("/toolkit_confim")
@Forward(ToolkitMasterActivity.class)
public class ToolkitConfimFragment extends Fragment implements AppInfoListAdapter.OnAppCheckedListener, View.OnClickListener {
    public TextView appCountText, descriptionText;
    public ImageView iconImage;
    public MaterialButton oneKeyButton;
    public AppInfoListAdapter appAdapter;
    /**
     * Starts as an empty list and is replaced by setTasks; a task counts as checked when its
     * enabled flag is set.
     */
    public List<TaskInfo> tasks = new ArrayList<>();
    public String function, from;
    public RecyclerView appListView;
    public AppCompatCheckBox selectAllCheckBox;
    /**
     * Receives the checked tasks on confirm; while it is null, the button does nothing.
     */
    public OnConfimCallBack callBack;
    public String statEvent;

    /**
     * Shows the task count, reads function and from from the arguments, and picks the text, icon
     * and stat event. BATTERY and CPUCOOL have their own set, and any other function falls to the
     * boost set. function must be non-null for the String switch, which newInstance ensures when
     * it is given a non-null value.
     */
    private void bindContent() {
        if (tasks != null) {
            appCountText.setText(String.valueOf(tasks.size()));
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            function = bundle.getString("function");
            from = bundle.getString("from");
        }
        String descText;
        int imageResource;
        switch (function) {
            case "BATTERY":
                statEvent = "saver_confirm_click";
                descText = getString(R.string.secretly_consum_battery);
                imageResource = R.mipmap.ic_battery_confim;
                break;
            case "CPUCOOL":
                statEvent = "cooler_confirm_click";
                descText = getString(R.string.optimize_you_cpu);
                imageResource = R.mipmap.ic_cpu_confim;
                break;
            default:
                statEvent = "boost_confirm_click";
                descText = getString(R.string.memory_killers_found);
                imageResource = R.mipmap.ic_boost_confim;
                break;
        }
        descriptionText.setText(descText);
        iconImage.setImageResource(imageResource);
    }

    private void initViews(View view) {
        appCountText = view.findViewById(R.id.tv_apps);
        descriptionText = view.findViewById(R.id.tv_des);
        iconImage = view.findViewById(R.id.img_boost);
        oneKeyButton = view.findViewById(R.id.oneKeyButton);
        oneKeyButton.setOnClickListener(this);
        selectAllCheckBox = view.findViewById(R.id.cb_applist_all);
        appListView = view.findViewById(R.id.rv_applist);
        appListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        appListView.setLayoutManager(linearLayoutManager);

        if (Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(Color.parseColor("#354395"));
        }

        // The adapter is built on the list the field holds now, so a setTasks call made after this
        // does not reach it.
        appAdapter = new AppInfoListAdapter(tasks);
        appAdapter.setOnAppCheckedListener(this);
        appListView.setAdapter(appAdapter);

        // Recolors the button even when the list is empty, but returns before changing
        // clickability. When there are tasks, it sets every enabled flag to isChecked, makes the
        // button clickable only when the box is checked, and redraws the list.
        selectAllCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_pressed));
            } else {
                oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_not_pressed));
            }

            if (tasks == null || tasks.size() == 0) {
                return;
            }

            for (int position = 0; position < tasks.size(); position++) {
                boolean enabled = isChecked ? true : false;
                tasks.get(position).setEnabled(enabled);
            }

            oneKeyButton.setClickable(isChecked);
            appAdapter.notifyDataSetChanged();
        });
    }

    public static ToolkitConfimFragment newInstance(String function, String from) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("from", from);
        ToolkitConfimFragment fragment = new ToolkitConfimFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called on each single-item toggle. The button stays clickable and uses the pressed color
     * while at least one task is checked; for example, unchecking the last checked task disables
     * it.
     */
    private void updateButtonState() {
        if (countChecked() > 0) {
            oneKeyButton.setClickable(true);
            oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_pressed));
        } else {
            oneKeyButton.setClickable(false);
            oneKeyButton.setBackgroundColor(getResources().getColor(R.color.btn_not_pressed));
        }
    }

    @Override
    public void onAppChecked(int position, TaskInfo info) {
        updateButtonState();
    }

    /**
     * Counts the tasks whose enabled flag is set; a null list counts as 0.
     */
    public int countChecked() {
        if (tasks == null) {
            return 0;
        }

        int count = 0;
        for (TaskInfo info : tasks) {
            if (info.isEnabled()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a new list of the enabled tasks in their shuffled order, or an empty list when none
     * are enabled.
     */
    public List<TaskInfo> getCheckedTasks() {
        List<TaskInfo> checkedTasks = new ArrayList<>();
        if (tasks == null) {
            return checkedTasks;
        }

        for (TaskInfo info : tasks) {
            if (info.isEnabled()) {
                checkedTasks.add(info);
            }
        }

        return checkedTasks;
    }

    public void setCallBack(OnConfimCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Acts only on the one-key button and only when a callback is set. It resets the status bar to
     * white before handing over the checked tasks, then logs the stat event chosen in bindContent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.oneKeyButton) {
            if (callBack != null) {
                if (Build.VERSION.SDK_INT >= 21 && getActivity()!=null) {
                    getActivity().getWindow().setStatusBarColor(Color.WHITE);
                }
                callBack.onConfirm(getCheckedTasks(), function, from);

                StatisUtils.logEventWithParam(getContext(),statEvent,"from",from);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_boost_confim, container, false);
    }

    /**
     * initViews runs first because bindContent writes into the text and image views that initViews
     * looks up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        bindContent();
    }

    /**
     * Null or empty input is ignored, and the previous list stays. Otherwise the caller's own list
     * is stored and shuffled in place; with 45 tasks, positions 0 to 29 end up checked and the
     * other 15 unchecked.
     */
    public void setTasks(List<TaskInfo> tasks) {
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        this.tasks = tasks;
        Collections.shuffle(tasks);

        // Only the first 30 shuffled tasks start out checked
        for (int position = 0; position < tasks.size(); position++) {
            TaskInfo info = tasks.get(position);
            if (position <= 29) {
                info.setEnabled(true);
            } else {
                info.setEnabled(false);
            }
        }
    }

    /**
     * Set through setCallBack; onConfirm receives the checked tasks together with the function and
     * from read from the arguments.
     */
    public interface OnConfimCallBack {
        void onConfirm(List<TaskInfo> tasks, String function, String from);
    }
}
