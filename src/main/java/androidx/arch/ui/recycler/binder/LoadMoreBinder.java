/*
 * Runs the footer item for loading more as a small state machine held in mCurrentState. When the
 * adapter creates the holder, onCreateViewTypeHolder wraps the subclass's createLoadMoreView, and
 * registerChildViewClickEvent wires a retry click on the error view. On bind, AbstractBinder
 * passes a null item for VIEW_TYPE_LOAD_MORE, and onBindViewHolder either shows the current state
 * again or, when idle, asks LoadMoreListener to start loading. switchState sets the views'
 * visibility and records the state through setCurrentState, which notifies the state listener.
 * Callers change the state with setCurrentState, then call refreshState so the last item is bound
 * again.
 */
package androidx.arch.ui.recycler.binder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.ui.recycler.adapter.RecyclerAdapter;
import androidx.arch.ui.recycler.holder.ViewFinder;
import androidx.arch.ui.recycler.holder.ViewTypeHolder;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 加载更多逻辑的自定义接入需继承该类。
 * 基础通用的实现可参考 {@link DefaultLoadMoreBinder}。
 */
public abstract class LoadMoreBinder<D> extends AbstractBinder.Target<D> {
    /**
     * Item view type that AbstractBinder.onBindViewHolder checks so it binds this holder with a
     * null item instead of reading adapter data.
     */
    public static final int VIEW_TYPE_LOAD_MORE = -2;
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_COMPLETE = 2;
    public static final int STATE_ERROR = 3;

    /**
     * 表示 LoadMore 对应的四种不同的状态类型。
     */
    @IntDef({
            STATE_IDLE,
            STATE_LOADING,
            STATE_COMPLETE,
            STATE_ERROR
    })
    public @interface State {

    }

    /**
     * 当加载更多视图的状态改变后触发的监听接口，回调改变前后的状态值。
     */
    public interface OnStateChangedListener {
        void onStateChanged(@State int oldState, @State int newState);
    }

    /**
     * 当需要加载更多内容时触发的监听接口。
     */
    public interface LoadMoreListener {

        /**
         * 在加载更多视图绑定或失败视图被点击时触发，用于外部进行加载更多的逻辑处理。
         *
         * @return 若开始加载更多返回 {@code true}，反之 {@code false}。
         */
        boolean onPerformLoadMore();
    }

    /**
     * 当前加载更多视图所处的状态。
     */
    @State
    public int mCurrentState = STATE_IDLE;
    /**
     * Either listener may be null. Without a load listener, binding and retry both fall back to
     * STATE_COMPLETE.
     */
    public LoadMoreListener mLoadMoreListener;
    public OnStateChangedListener mOnStateChangedListener;

    /**
     * 作为 LoadMore 更多视图的视图创建方法，并将创建好的 View 返回回来。
     *
     * @param adapter 表示允许当前 View 显示的适配器。
     * @param parent  LoadMore更多视图父容器。
     * @return 作为加载更多视图显示的视图。
     */
    @NonNull
    public abstract View createLoadMoreView(@NonNull RecyclerAdapter<?> adapter, @NonNull ViewGroup parent);

    /**
     * 作为需要在 LoadMore 更多视图中绑定匹配的状态视图 View 的 ID 值，当且仅当 LoadMore 视图处于加载中状态时显示。
     *
     * @return 返回需要显示在 LoadMore 视图中哪个 View ID 视图需要处于加载中的状态视图。
     */
    @IdRes
    public abstract int getLoadingViewId();

    /**
     * 作为需要在 LoadMore 更多视图中绑定匹配的状态视图 View 的 ID 值，当且仅当 LoadMore 视图处于加载失败状态时显示。
     *
     * @return 返回需要显示在 LoadMore 视图中哪个 View ID 视图需要处于加载失败的状态视图。
     */
    @IdRes
    public abstract int getErrorViewId();

    /**
     * 作为需要在 LoadMore 更多视图中绑定匹配的状态视图 View 的 ID 值，当且仅当 LoadMore 视图处于加载完成状态时显示。
     *
     * @return 返回需要显示在 LoadMore 视图中哪个 View ID 视图需要作为加载完成的状态视图。
     */
    @IdRes
    public abstract int getCompletedViewId();

    @Override
    public void onBindViewHolder(@NonNull RecyclerAdapter<D> adapter, @Nullable D item, @NonNull ViewTypeHolder holder, List<Object> payloads) {
        // Only IDLE starts a load. ERROR, COMPLETE and LOADING just show their view again, so an
        // error footer stays until its error view is clicked. Any value outside the four cases
        // matches nothing and leaves the views unchanged.
        switch (mCurrentState) {
            case STATE_ERROR:
                switchState(STATE_ERROR, holder);
                break;
            case STATE_COMPLETE:
                switchState(STATE_COMPLETE, holder);
                break;
            case STATE_LOADING:
                switchState(STATE_LOADING, holder);
                break;
            case STATE_IDLE:
                if (mLoadMoreListener != null) {
                    // When the listener returns false, the state stays IDLE, and switchState then
                    // hides the whole footer.
                    if (mLoadMoreListener.onPerformLoadMore()) {
                        switchState(STATE_LOADING, holder);
                    } else {
                        switchState(STATE_IDLE, holder);
                    }
                } else {
                    switchState(STATE_COMPLETE, holder);
                }
                break;
        }
    }

    @Override
    public ViewTypeHolder onCreateViewTypeHolder(@NonNull RecyclerAdapter<D> adapter, @NonNull ViewGroup parent) {
        // The subclass supplies the footer view. Its child ids must match the three get*ViewId
        // methods for switchState to find them.
        View loadMoreView = createLoadMoreView(adapter, parent);
        return new ViewTypeHolder(loadMoreView);
    }

    @Override
    public void registerChildViewClickEvent(@NonNull RecyclerAdapter<D> adapter, ViewTypeHolder holder, @NonNull ViewGroup parent) {
        // When the created view has no child with the error id, no retry is wired and the error
        // state cannot be left by clicking.
        View errorView = holder.getFinder().find(getErrorViewId());
        if (errorView == null) return;
        // The click repeats the IDLE branch of onBindViewHolder for the holder captured at
        // creation time: listener true gives LOADING, false gives IDLE, and no listener gives
        // COMPLETE.
        errorView.setOnClickListener(view -> {
            if (mLoadMoreListener != null) {
                if (mLoadMoreListener.onPerformLoadMore()) {
                    switchState(STATE_LOADING, holder);
                } else {
                    switchState(STATE_IDLE, holder);
                }
            } else {
                switchState(STATE_COMPLETE, holder);
            }
        });
    }

    /**
     * 改变当前 LoadMore 更多视图的状态，该方法是直接参与到 LoadMore 更多视图操作实际的处理逻辑。可以直接通过复写当前方法进行自定义处理。
     *
     * @param state  此次即将处理的状态值。
     * @param holder 当前持有 LoadMore 更多视图的 Holder。
     */
    public void switchState(@State int state, @NonNull ViewTypeHolder holder) {
        ViewFinder finder = holder.getFinder();
        // Each visible state shows the item and exactly one of the three ids. IDLE, and any
        // unknown value, hides the whole item and leaves the children's visibility as it was.
        switch (state) {
            case STATE_LOADING:
                // 加载中
                holder.itemView.setVisibility(View.VISIBLE);
                finder.visible(getLoadingViewId());
                finder.gone(getErrorViewId());
                finder.gone(getCompletedViewId());
                break;
            case STATE_ERROR:
                // 加载失败
                holder.itemView.setVisibility(View.VISIBLE);
                finder.gone(getLoadingViewId());
                finder.visible(getErrorViewId());
                finder.gone(getCompletedViewId());
                break;
            case STATE_COMPLETE:
                // 加载完毕
                holder.itemView.setVisibility(View.VISIBLE);
                finder.gone(getLoadingViewId());
                finder.gone(getErrorViewId());
                finder.visible(getCompletedViewId());
                break;
            case STATE_IDLE:
            default:
                holder.itemView.setVisibility(View.GONE);
                break;
        }
        // The state is recorded only after the views are switched, so the state listener sees the
        // new views already in place. Switching to the current state still updates the views but
        // sends no callback.
        setCurrentState(state);
    }

    /**
     * 通知列表刷新最后一项（加载更多视图）的显示。
     */
    public final void refreshState(@NonNull RecyclerView recyclerView) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        // Assumes the footer is the last item. With a count of 1, lastIndex is 0, so nothing is
        // notified; with 0 items it is -1.
        int lastIndex = adapter.getItemCount() - 1;
        if (lastIndex > 0) {
            adapter.notifyItemChanged(lastIndex);
        }
    }

    /**
     * 记录当前加载更多视图状态，状态改变时通知监听者。
     *
     * @param state 当前需要显示的状态类型。
     */
    public final void setCurrentState(@State int state) {
        // The early return means the listener hears only real transitions; for example, LOADING to
        // LOADING gives no callback.
        if (mCurrentState == state) {
            return;
        }
        @State int oldState = mCurrentState;
        mCurrentState = state;
        if (mOnStateChangedListener != null) {
            mOnStateChangedListener.onStateChanged(oldState, state);
        }
    }

    /**
     * 配置状态发生变化后的回调监听，用于外部对视图状态进行业务处理。
     */
    public void setStateChangedListener(OnStateChangedListener listener) {
        mOnStateChangedListener = listener;
    }

    /**
     * 配置 LoadMore 的加载更多 onPerformLoadMore 事件接口。
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        // Replaces any earlier listener. Passing null makes later binds and retries go to
        // STATE_COMPLETE.
        mLoadMoreListener = listener;
    }

}
