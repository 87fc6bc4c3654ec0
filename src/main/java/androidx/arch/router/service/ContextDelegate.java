package androidx.arch.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 路由发起者（Context、Fragment）的统一代理：包名、启动Activity与Activity Result API
 */
public abstract class ContextDelegate implements ActivityResultCaller {

    public static final AtomicInteger sNextResultKey = new AtomicInteger();

    /**
     * The registry launchers are registered with; null means the host activity's own.
     */
    @Nullable
    public final ActivityResultRegistry mRegistry;

    public ContextDelegate(@Nullable ActivityResultRegistry registry) {
        mRegistry = registry;
    }

    public abstract Context getContext();

    public String getPackageName() {
        return getContext().getPackageName();
    }

    /**
     * 是否是Activity以外的Context（需要FLAG_ACTIVITY_NEW_TASK）
     */
    public boolean isOutsideContext() {
        return false;
    }

    /**
     * @param requestCode {@link Router#INVALIDATE_REQUEST_CODE} starts without asking for a result
     */
    public abstract void startActivity(Intent intent, int requestCode, @Nullable Bundle options);

    /**
     * The registry of the activity behind the delegate, or null when it has none.
     */
    @Nullable
    public abstract ActivityResultRegistry getHostRegistry();

    @NonNull
    @Override
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            @NonNull ActivityResultContract<I, O> contract, @NonNull ActivityResultCallback<O> callback) {
        ActivityResultRegistry registry = mRegistry != null ? mRegistry : getHostRegistry();
        if (registry == null) {
            throw new IllegalStateException("No ActivityResultRegistry for " + getContext());
        }
        return registerForActivityResult(contract, registry, callback);
    }

    /**
     * Registers without a LifecycleOwner, since a route starts from an activity that is already
     * resumed; the launcher is unregistered once its result arrives.
     */
    @NonNull
    @Override
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            @NonNull ActivityResultContract<I, O> contract, @NonNull ActivityResultRegistry registry,
            @NonNull ActivityResultCallback<O> callback) {
        String key = "router_result#" + sNextResultKey.getAndIncrement();
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = registry.register(key, contract, result -> {
            launcher[0].unregister();
            callback.onActivityResult(result);
        });
        return launcher[0];
    }

    public static ActivityResultRegistry registryOf(@Nullable Activity activity) {
        if (activity instanceof ComponentActivity) {
            return ((ComponentActivity) activity).getActivityResultRegistry();
        }
        return null;
    }

    public static final class ContextImpl extends ContextDelegate {
        public final Context mContext;

        public ContextImpl(Context context, @Nullable ActivityResultRegistry registry) {
            super(registry);
            mContext = context;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public boolean isOutsideContext() {
            return !(mContext instanceof Activity);
        }

        @Override
        public void startActivity(Intent intent, int requestCode, @Nullable Bundle options) {
            if (mContext instanceof Activity && requestCode != Router.INVALIDATE_REQUEST_CODE) {
                ((Activity) mContext).startActivityForResult(intent, requestCode, options);
            } else {
                mContext.startActivity(intent, options);
            }
        }

        @Override
        public ActivityResultRegistry getHostRegistry() {
            return mContext instanceof Activity ? registryOf((Activity) mContext) : null;
        }
    }

    public static final class FragmentImpl extends ContextDelegate {
        public final Fragment mFragment;

        public FragmentImpl(Fragment fragment, @Nullable ActivityResultRegistry registry) {
            super(registry);
            mFragment = fragment;
        }

        @Override
        public Context getContext() {
            return mFragment.requireContext();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void startActivity(Intent intent, int requestCode, @Nullable Bundle options) {
            if (requestCode != Router.INVALIDATE_REQUEST_CODE) {
                mFragment.startActivityForResult(intent, requestCode, options);
            } else {
                mFragment.startActivity(intent, options);
            }
        }

        @Override
        public ActivityResultRegistry getHostRegistry() {
            return registryOf(mFragment.getActivity());
        }
    }

    @SuppressWarnings("deprecation")
    public static final class AppFragmentImpl extends ContextDelegate {
        public final android.app.Fragment mFragment;

        public AppFragmentImpl(android.app.Fragment fragment, @Nullable ActivityResultRegistry registry) {
            super(registry);
            mFragment = fragment;
        }

        @Override
        public Context getContext() {
            return mFragment.getActivity();
        }

        @Override
        public void startActivity(Intent intent, int requestCode, @Nullable Bundle options) {
            if (requestCode != Router.INVALIDATE_REQUEST_CODE) {
                mFragment.startActivityForResult(intent, requestCode, options);
            } else {
                mFragment.startActivity(intent, options);
            }
        }

        @Override
        public ActivityResultRegistry getHostRegistry() {
            return registryOf(mFragment.getActivity());
        }
    }

    /**
     * 路由Fragment事务的参数：发起者、FragmentManager（AndroidX或系统的）、事务操作与共享元素
     */
    public static final class FragmentTransactionImpl {
        public final Object mContext;
        public final Object mFragmentManager;
        public final List<TransactionOperation> mOperations;
        public final List<Pair<View, String>> mShareElements;

        public FragmentTransactionImpl(Object context, Object fragmentManager,
                                       List<TransactionOperation> operations,
                                       List<Pair<View, String>> shareElements) {
            mContext = context;
            mFragmentManager = fragmentManager;
            mOperations = operations;
            mShareElements = shareElements;
        }

        public Object getContext() {
            return mContext;
        }

        public Object getFragmentManager() {
            return mFragmentManager;
        }

        public List<TransactionOperation> getOperations() {
            return mOperations;
        }

        public List<Pair<View, String>> getShareElements() {
            return mShareElements;
        }
    }
}
