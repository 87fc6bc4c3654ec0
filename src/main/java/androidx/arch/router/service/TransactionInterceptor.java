/*
 * Ends the interceptor chain when the caller supplies a FragmentTransactionImpl: it never calls
 * chain.proceed, but builds a transaction adding the address's fragment and returns it uncommitted
 * in a TransactionChannel. The impl's fragment manager selects the AndroidX or framework path, and
 * both follow the same steps. The arguments Bundle carries the fragment's arguments and the
 * transaction settings together; settings are read and removed before the rest is attached, so the
 * caller's Bundle is changed.
 */
package androidx.arch.router.service;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public final class TransactionInterceptor implements RouterInterceptor {

    public final ContextDelegate.FragmentTransactionImpl mContext;

    public TransactionInterceptor(ContextDelegate.FragmentTransactionImpl context) {
        this.mContext = context;
    }

    @Override
    public Channel intercept(
            @NonNull Chain chain,
            Address address,
            Bundle arguments,
            @Nullable ActivityResultCallback<ActivityResult> callback,
            int requestCode) {

        // An empty name throws; Router sends it to the directional handler when interceptors are
        // registered and lets it reach the caller when none are.
        String fragmentName = address.mFragmentName;
        if (TextUtils.isEmpty(fragmentName)) {
            throw new IllegalArgumentException("fragment name is empty");
        }
        Object context = mContext.getContext();
        Object fragmentManager = mContext.getFragmentManager();
        List<Pair<View, String>> sharedElements = mContext.getShareElements();
        List<TransactionOperation> operations = mContext.getOperations();
        
        Router router = Router.getDefault();
        // Resolves an Activity or Fragment host to a Context whose class loader instantiates the
        // fragment; a detached fragment throws here.
        Context realContext = router.getContext(context);

        if (fragmentManager instanceof FragmentManager) {
            FragmentManager manager = (FragmentManager) fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            FragmentFactory factory = manager.getFragmentFactory();
            Fragment fragment = factory.instantiate(realContext.getClassLoader(), fragmentName);
            // Caller-supplied operations run first, in list order, before the fragment is added or
            // replaced.
            if (operations != null) {
                for (TransactionOperation operation : operations) {
                    operation.operation(transaction);
                }
            }
            // Without arguments the fragment is added with no container, tagged by its class name,
            // and no shared elements, transition or back stack entry are applied.
            if (arguments == null) {
                transaction.add(fragment, fragmentName);
            } else {
                // Tag defaults to the class name and container to android.R.id.content. Example: a
                // Bundle holding only id="7" adds the fragment into the content view under its
                // class name, with id="7" as its sole argument.
                String fragmentTag = arguments.getString(Router.KEY_FRAGMENT_TAG, fragmentName);
                arguments.remove(Router.KEY_FRAGMENT_TAG);
                int containerId = arguments.getInt(Router.KEY_TRANSACTION_CONTAINER_ID, android.R.id.content);
                arguments.remove(Router.KEY_TRANSACTION_CONTAINER_ID);
                // A null value means no back stack entry; an empty string adds an unnamed entry,
                // and "detail" adds one named detail.
                String addToBack = arguments.getString(Router.KEY_ADD_TO_BACK, null);
                arguments.remove(Router.KEY_ADD_TO_BACK);
                boolean replace = arguments.getBoolean(Router.KEY_TRANSACTION_REPLACE, false);
                arguments.remove(Router.KEY_TRANSACTION_REPLACE);
                // -1 is the sentinel for leaving the transition unset.
                int transition = arguments.getInt(Router.KEY_TRANSACTION_TRANSITION, -1);
                arguments.remove(Router.KEY_TRANSACTION_TRANSITION);
                // Set after every transaction key is removed, so the fragment sees only the
                // remaining payload.
                fragment.setArguments(arguments);
                if (sharedElements != null) {
                    for (Pair<View, String> sharedPair : sharedElements) {
                        transaction.addSharedElement(sharedPair.first, sharedPair.second);
                    }
                }
                if (replace) {
                    transaction.replace(containerId, fragment, fragmentTag);
                } else {
                    transaction.add(containerId, fragment, fragmentTag);
                }
                if (transition != -1) {
                    transaction.setTransition(transition);
                }
                if (addToBack != null) {
                    if (addToBack.length() > 0) {
                        transaction.addToBackStack(addToBack);
                    } else {
                        //empty name
                        transaction.addToBackStack(null);
                    }
                }
            }
            // Not committed here; TransactionChannel.commitTransaction does that later.
            return TransactionChannel.newTransaction(fragmentName, transaction);
        }
        if (fragmentManager instanceof android.app.FragmentManager) {
            android.app.FragmentTransaction transaction = ((android.app.FragmentManager) fragmentManager).beginTransaction();
            android.app.Fragment fragment = android.app.Fragment.instantiate(realContext, fragmentName);
            if (operations != null) {
                for (TransactionOperation operation : operations) {
                    operation.operation(transaction);
                }
            }
            if (arguments == null) {
                transaction.add(fragment, fragmentName);
            } else {
                String fragmentTag = arguments.getString(Router.KEY_FRAGMENT_TAG, fragmentName);
                arguments.remove(Router.KEY_FRAGMENT_TAG);
                int containerId = arguments.getInt(Router.KEY_TRANSACTION_CONTAINER_ID, android.R.id.content);
                arguments.remove(Router.KEY_TRANSACTION_CONTAINER_ID);
                String addToBack = arguments.getString(Router.KEY_ADD_TO_BACK, null);
                arguments.remove(Router.KEY_ADD_TO_BACK);
                boolean replace = arguments.getBoolean(Router.KEY_TRANSACTION_REPLACE, false);
                arguments.remove(Router.KEY_TRANSACTION_REPLACE);
                int transition = arguments.getInt(Router.KEY_TRANSACTION_TRANSITION, -1);
                arguments.remove(Router.KEY_TRANSACTION_TRANSITION);
                fragment.setArguments(arguments);
                // Framework addSharedElement exists only from API 21, so shared elements are
                // dropped on older devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (sharedElements != null) {
                        for (Pair<View, String> sharedPair : sharedElements) {
                            transaction.addSharedElement(sharedPair.first, sharedPair.second);
                        }
                    }
                }
                if (replace) {
                    transaction.replace(containerId, fragment, fragmentTag);
                } else {
                    transaction.add(containerId, fragment, fragmentTag);
                }
                if (transition != -1) {
                    transaction.setTransition(transition);
                }
                if (addToBack != null) {
                    if (addToBack.length() > 0) {
                        transaction.addToBackStack(addToBack);
                    } else {
                        //empty name
                        transaction.addToBackStack(null);
                    }
                }
            }

            return TransactionChannel.newAppTransaction(fragmentName, transaction);
        }
        // Any other manager type is rejected; a null manager fails with NullPointerException from
        // getClass instead.
        throw new IllegalArgumentException("Error type of fragmentManager:" + fragmentManager.getClass().getName());
    }
}
