/*
 * Builds the default footer used for loading more: a FrameLayout of fixed height that stacks three
 * state views, a loading layout inflated from resources plus an error TextView and a completed
 * TextView, all centered. It hands their ids to LoadMoreBinder, whose switchState shows one id and
 * hides the other two. The error and completed views get their ids here. The loading id is not set
 * in this class, so switchState can only find it if the inflated layout carries
 * R.id.id_state_loading.
 */
package androidx.arch.ui.recycler.binder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.arch.ui.recycler.R;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;

/**
 * 默认的加载更多视图绑定者，包含加载中、加载失败、加载完成三种状态视图。
 */
public class DefaultLoadMoreBinder<D> extends LoadMoreBinder<D> {

    @Override
    public View createLoadMoreView(RecyclerAdapter<?> adapter, ViewGroup parent) {
        Context context = parent.getContext();
        // Converts 60dp to pixels with the system display metrics rather than the context's; at
        // density 2.0 this gives 120 px.
        int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, Resources.getSystem().getDisplayMetrics());
        // 承载所有状态视图的容器
        FrameLayout rootLayout = new FrameLayout(context);
        // Width fills the list and height stays fixed, so every state view shares the same footer
        // height.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        // 加载中状态视图布局
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing parent with attachToRoot false lets the layout's root attributes produce layout
        // params without adding the view to the list itself.
        rootLayout.addView(inflater.inflate(R.layout.arch_supports_loading_state_layout, parent, false));
        // 加载失败状态视图
        TextView errorView = new TextView(context);
        FrameLayout.LayoutParams errorLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        errorLayoutParams.gravity = Gravity.CENTER;
        errorView.setLayoutParams(errorLayoutParams);
        errorView.setText(R.string.loading_error_tips);
        errorView.setTextSize(14);
        errorView.setTextColor(Color.parseColor("#333333"));
        // This id is what getErrorViewId returns, so LoadMoreBinder can toggle this view and
        // attach the retry click to it.
        errorView.setId(R.id.id_state_error);
        rootLayout.addView(errorView);
        // 加载完成状态视图
        TextView completedView = new TextView(context);
        FrameLayout.LayoutParams completedLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        completedLayoutParams.gravity = Gravity.CENTER;
        completedView.setLayoutParams(completedLayoutParams);
        completedView.setText(R.string.loading_completed_tips);
        completedView.setTextSize(14);
        completedView.setTextColor(Color.parseColor("#333333"));
        // This id matches getCompletedViewId, so switchState shows it only in STATE_COMPLETE.
        completedView.setId(R.id.id_state_completed);
        rootLayout.addView(completedView);
        return rootLayout;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.id_state_loading;
    }

    @Override
    public int getErrorViewId() {
        return R.id.id_state_error;
    }

    @Override
    public int getCompletedViewId() {
        return R.id.id_state_completed;
    }
}
