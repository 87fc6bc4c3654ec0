/*
 * Fragment base that wraps each subclass's content view in a state layout, so the screen can
 * switch between content, loading, error and empty views; it also logs every lifecycle callback
 * under the class's simple name. onAttach stores the host, and onCreateView asks the subclass for
 * content, builds the state manager and returns the wrapped view. The show methods then drive that
 * manager. Until onCreateView has built a manager, or when createStateLayoutManager returns null,
 * the show methods do nothing.
 */
package com.file.explorer.foundation.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.log.track.LogTracker;
import androidx.arch.ui.state.StateLayoutManager;
import androidx.fragment.app.Fragment;

import com.file.explorer.foundation.R;

/**
 * Fragment基类，不包含RXJava的生命周期管理，其扩展类包含RXJava的生命周期管理.
 *
 */

public abstract class BasicFragment extends Fragment
        implements StateLayoutManager.OnStateViewClickListener {
    /**
     * Set in onAttach by casting the host, so a host that is not an AppCompatActivity fails there
     * with ClassCastException. createStateLayoutManager and wrapWithStateLayout rely on this field
     * being set.
     */
    public AppCompatActivity activity;
    /**
     * Assigned in onCreate from getActivity, later than activity.
     */
    public Context context;
    /**
     * Null until onCreateView builds it; every show method checks it first.
     */
    public StateLayoutManager stateLayoutManager;
    public static final int STATE_CONTENT = StateLayoutManager.STATE_CONTENT;

    public final String tag = this.getClass().getSimpleName();

    /**
     * tag is already assigned here because field initializers run before the constructor body, so
     * the log names the concrete subclass.
     */
    public BasicFragment() {
        LogTracker.d(tag + " construct method be called");
    }

    /**
     * 显示视图加载错误提示页面.
     */
    public void showError(@Nullable String message) {
        if (stateLayoutManager != null) {
            stateLayoutManager.showError(true);
            if (!TextUtils.isEmpty(message)) {
                // Relies on the view bound to state 3 being a TextView, which holds for the error
                // layout that createStateLayoutManager binds to that state. An empty or null
                // message leaves the layout's own text in place.
                TextView tip = (TextView) stateLayoutManager.getViewByState(3);
                tip.setText(message);
            }
        }
    }

    /**
     * 显示视图程正在加载.
     */
    public void showLoading() {
        if (stateLayoutManager != null) {
            stateLayoutManager.showLoading(false);
        }
    }

    public void showContent() {
        if (stateLayoutManager != null) {
            stateLayoutManager.showContent(false);
        }
    }

    @Nullable
    public abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Nullable
    public StateLayoutManager createStateLayoutManager() {
        // Needs activity from onAttach. Binds state 1 to loading, 2 to empty and 3 to error, and
        // routes clicks on those views to onClick; a subclass can return null to skip wrapping.
        return StateLayoutManager.newBuilder(activity)
                .bindState(2, R.layout.foundation_empty_layout)
                .bindState(3, R.layout.foundation_error_layout)
                .bindState(1, R.layout.foundation_loading_layout)
                .setOnStateViewClickListener(this)
                .build();
    }

    @Nullable
    public View wrapWithStateLayout(StateLayoutManager stateLayoutManager, View contentView) {
        return stateLayoutManager.createStateLayout(activity, contentView);
    }

    /**
     * 显示指定的state
     */
    public void showState(int state) {
        if (this.stateLayoutManager != null) {
            this.stateLayoutManager.showState(state, true);
        }
    }

    public void showContentState() {
        showState(STATE_CONTENT);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogTracker.d(tag + " onActivityCreated method be called");
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        LogTracker.d(tag + " onAttach method be called");
        this.activity = (AppCompatActivity) getActivity();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        LogTracker.d(tag + " onAttachFragment method be called");
    }

    /**
     * Receives clicks from the state views registered in createStateLayoutManager; it is empty
     * here, so a subclass overrides it to react.
     */
    @Override
    public void onClick(int state, View view) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        LogTracker.d(tag + " onCreate method be called");
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogTracker.d(tag + " onCreateView method be called");
        View content = createContentView(inflater, container, savedInstanceState);
        if (content == null) {
            return null;
        }

        stateLayoutManager = createStateLayoutManager();
        if (stateLayoutManager == null) {
            return content;
        }

        // 包装前确保contentView有LayoutParams
        if (content.getLayoutParams() == null) {
            content.setLayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return wrapWithStateLayout(stateLayoutManager, content);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogTracker.d(tag + " onDestroy method be called");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogTracker.d(tag + " onDestroyView method be called");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogTracker.d(tag + " onDetach method be called");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogTracker.d(tag + " onHiddenChanged method be called");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogTracker.d(tag + " onPause method be called");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogTracker.d(tag + " onResume method be called");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogTracker.d(tag + " onStart method be called");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogTracker.d(tag + " onStop method be called");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogTracker.d(tag + " onViewCreated method be called");
    }

    public void showEmpty() {
        if (stateLayoutManager != null) {
            stateLayoutManager.showEmpty(true);
        }
    }
}
