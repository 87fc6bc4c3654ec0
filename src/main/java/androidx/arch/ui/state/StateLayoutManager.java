package androidx.arch.ui.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Switches a content view and a set of state views (loading, empty, error, or any state bound to
 * a layout) so that exactly one of them shows. State 0 is the content itself.
 * <p>
 * The state views are placed either over the content, in a FrameLayout that takes the content's
 * place ({@link #attach(View)}, {@link #attach(Activity)}, {@link #createStateLayout}), or beside
 * it in its own parent ({@link #intoParent(View)}). They are inflated when first shown.
 */
public final class StateLayoutManager {
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_EMPTY = 2;
    public static final int STATE_ERROR = 3;

    private static final long FADE_DURATION = 200;

    /**
     * Told the state and the view clicked: the view of {@link Builder#setTargetStateId} if one
     * was set for the state, else the state view itself.
     */
    public interface OnStateViewClickListener {
        void onClick(int state, View view);
    }

    public interface OnStateSwitchListener {
        void onStateSwitched(int oldState, int newState);
    }

    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private final SparseIntArray layouts = new SparseIntArray();
        private final SparseIntArray targetIds = new SparseIntArray();
        private OnStateViewClickListener clickListener;
        private OnStateSwitchListener switchListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder bindState(int state, @LayoutRes int layoutId) {
            if (state == STATE_CONTENT) {
                throw new IllegalArgumentException("state 0 is the content view");
            }
            layouts.put(state, layoutId);
            return this;
        }

        /**
         * Only the view with this id in the state's layout reports clicks for the state.
         */
        public Builder setTargetStateId(int state, @IdRes int viewId) {
            targetIds.put(state, viewId);
            return this;
        }

        public Builder setOnStateViewClickListener(OnStateViewClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public Builder setOnStateSwitchListener(OnStateSwitchListener listener) {
            this.switchListener = listener;
            return this;
        }

        public StateLayoutManager build() {
            return new StateLayoutManager(this);
        }
    }

    private final Context context;
    private final SparseIntArray layouts;
    private final SparseIntArray targetIds;
    private final OnStateViewClickListener clickListener;
    private final OnStateSwitchListener switchListener;
    private final SparseArray<View> stateViews = new SparseArray<>();

    private View content;
    private ViewGroup container;
    // true: the state views sit beside the content in its parent, which then hides it (GONE) so
    // that they take its place; false: they cover it inside the wrapping FrameLayout.
    private boolean besideContent;
    private int currentState = STATE_CONTENT;

    private StateLayoutManager(Builder builder) {
        this.context = builder.context;
        this.layouts = builder.layouts.clone();
        this.targetIds = builder.targetIds.clone();
        this.clickListener = builder.clickListener;
        this.switchListener = builder.switchListener;
    }

    /**
     * Sets the content view, the one shown in state 0.
     */
    public StateLayoutManager target(@NonNull View content) {
        this.content = content;
        return this;
    }

    /**
     * Wraps the activity's content view (the child of android.R.id.content).
     */
    public StateLayoutManager attach(@NonNull Activity activity) {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (root.getChildCount() > 0) {
            return attach(root.getChildAt(0));
        }
        container = root;
        besideContent = false;
        return this;
    }

    /**
     * Puts a FrameLayout in the view's place in its parent, with the view inside it; the state
     * views go over the view in that FrameLayout.
     */
    public StateLayoutManager attach(@NonNull View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            throw new IllegalStateException("the view to attach to has no parent");
        }
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = wrap(view.getContext(), view);
        parent.addView(frame, index, params);
        return this;
    }

    /**
     * Puts the state views into the view's parent, right after the view and with its layout
     * params; the view becomes the content unless {@link #target(View)} set another one.
     */
    public StateLayoutManager intoParent(@NonNull View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            throw new IllegalStateException("the view has no parent");
        }
        if (content == null) {
            content = view;
        }
        container = parent;
        besideContent = true;
        return this;
    }

    /**
     * Returns a new FrameLayout holding the content view, with the content's layout params; the
     * state views go over the content in it.
     */
    public View createStateLayout(@NonNull Context context, @NonNull View content) {
        ViewGroup.LayoutParams params = content.getLayoutParams();
        FrameLayout frame = wrap(context, content);
        if (params != null) {
            frame.setLayoutParams(params);
        }
        return frame;
    }

    private FrameLayout wrap(Context context, View view) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        content = view;
        container = frame;
        besideContent = false;
        return frame;
    }

    public void showContent(boolean animate) {
        showState(STATE_CONTENT, animate);
    }

    public void showLoading(boolean animate) {
        showState(STATE_LOADING, animate);
    }

    public void showEmpty(boolean animate) {
        showState(STATE_EMPTY, animate);
    }

    public void showError(boolean animate) {
        showState(STATE_ERROR, animate);
    }

    /**
     * Shows the state's view (the content for state 0) and hides the others; with animate the
     * shown view fades in.
     */
    public void showState(int state, boolean animate) {
        View shown = getViewByState(state);
        if (shown == null) {
            throw new IllegalArgumentException("no layout bound to state " + state);
        }
        if (content != null && shown != content) {
            content.setVisibility(besideContent ? View.GONE : View.INVISIBLE);
        }
        for (int i = 0; i < stateViews.size(); i++) {
            View view = stateViews.valueAt(i);
            if (view != shown) {
                view.setVisibility(View.GONE);
            }
        }
        shown.setVisibility(View.VISIBLE);
        if (animate) {
            shown.setAlpha(0f);
            shown.animate().alpha(1f).setDuration(FADE_DURATION).start();
        }
        int oldState = currentState;
        currentState = state;
        if (oldState != state && switchListener != null) {
            switchListener.onStateSwitched(oldState, state);
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * The view of the state: the content for state 0, else the inflated state layout (inflated
     * now if it was not yet, and hidden); null for a state bound to no layout.
     */
    @Nullable
    public View getViewByState(int state) {
        if (state == STATE_CONTENT) {
            return content;
        }
        View view = stateViews.get(state);
        if (view != null) {
            return view;
        }
        int layoutId = layouts.get(state, 0);
        if (layoutId == 0) {
            return null;
        }
        if (container == null) {
            throw new IllegalStateException("StateLayoutManager is not attached to a view");
        }
        view = LayoutInflater.from(context).inflate(layoutId, container, false);
        view.setVisibility(View.GONE);
        if (besideContent && content != null && content.getParent() == container) {
            container.addView(view, container.indexOfChild(content) + 1, copyOf(content.getLayoutParams()));
        } else {
            container.addView(view);
        }
        stateViews.put(state, view);
        bindClick(state, view);
        return view;
    }

    private void bindClick(int state, View view) {
        if (clickListener == null) {
            return;
        }
        int targetId = targetIds.get(state, View.NO_ID);
        View target = targetId == View.NO_ID ? view : view.findViewById(targetId);
        if (target != null) {
            target.setOnClickListener(v -> clickListener.onClick(state, v));
        }
    }

    /**
     * A copy of the content's layout params of the same class (their copy constructor), so the
     * state view takes the content's place with the parent's own rules.
     */
    private static ViewGroup.LayoutParams copyOf(ViewGroup.LayoutParams params) {
        try {
            return params.getClass().getConstructor(params.getClass()).newInstance(params);
        } catch (ReflectiveOperationException e) {
            return new ViewGroup.LayoutParams(params);
        }
    }
}
