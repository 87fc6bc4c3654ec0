/*
 * Resolves navigation requests through one process-wide instance. A URI or string is rewritten and
 * checked by the shared AddressAuthenticator, and its scheme is checked against mSchemas. Its
 * query parameters and fragment are copied into a Bundle, and the resulting Address passes through
 * the registered interceptors and then a terminal ForwardRouterInterceptor or
 * TransactionInterceptor. Failures before an Address exists go to the global handler with an
 * ErrorType. A null Channel, or an exception inside a registered chain, goes to the directional
 * handler. The instance also keeps per-activity ForwardTransformer lists, attaches the fragment an
 * Intent names, and runs generated query injectors.
 */
package androidx.arch.router.service;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.router.annotation.IgnoreInject;
import androidx.arch.router.annotation.InjectParent;
import androidx.arch.router.service.RouterInterceptor.Chain;
import androidx.collection.ArraySet;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;

import app.context.ContextDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Router {

    public static final String KEY_SHARE_ELEMENTS = "androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE";
    /**
     * Bundle key for the URI fragment (the part after '#'), read back from the Intent by
     * getRouterFragment.
     */
    public static final String KEY_PAGE = "router_page";

    public static final String KEY_INTENT_TYPE = "router_intent_type";
    public static final String KEY_INTENT_FLAGS = "router_intent_flags";
    public static final String KEY_INTENT_DATA = "router_intent_data";

    /**
     * Intent extra naming the fragment class that attachFragmentActivity instantiates; it is
     * removed from the extras before they become the fragment's arguments.
     */
    public static final String KEY_FRAGMENT = "router_fragment";
    /**
     * Optional fragment tag read by TransactionInterceptor; when absent the fragment class name is
     * used as the tag.
     */
    public static final String KEY_FRAGMENT_TAG = "router_tag";

    /**
     * Intent int extra holding a LinkType; queryLinkType(Activity) reads it with -1 as the
     * default.
     */
    public static final String KEY_LINK_TYPE = "router_link_type";

    /**
     * Transaction settings carried inside the arguments Bundle; TransactionInterceptor reads and
     * removes each one so they never reach the fragment's own arguments.
     */
    public static final String KEY_TRANSACTION_CONTAINER_ID = "transaction_container";
    public static final String KEY_ADD_TO_BACK = "transaction_add_to_back";
    public static final String KEY_TRANSACTION_REPLACE = "transaction_replace";
    public static final String KEY_TRANSACTION_TRANSITION = "transaction_transition";

    /**
     * Marks that no request code was given; the overloads that pass Integer.MIN_VALUE directly use
     * the same value.
     */
    public static final int INVALIDATE_REQUEST_CODE = Integer.MIN_VALUE;

    public static final int TYPE_ACTIVITY = 0;
    public static final int TYPE_FRAGMENT = 1;
    public static final int TYPE_FRAGMENT_V4 = 2;
    public static final int TYPE_FRAGMENT_ANDROIDX = 3;
    /**
     * Equal to -1, the same value queryLinkType(Activity) returns when the Intent has no link
     * type, so a missing extra reads as ignored.
     */
    public static final int TYPE_IGNORE = -1;

    @IntDef(value = {TYPE_ACTIVITY, TYPE_FRAGMENT, TYPE_FRAGMENT_V4, TYPE_FRAGMENT_ANDROIDX, TYPE_IGNORE})
    public @interface LinkType {

    }

    /**
     * The nested Holder class creates the instance on first access, so no locking is needed here.
     */
    public static Router getDefault() {
        return Holder.IMPL;
    }

    public static class Holder {
        public static final Router IMPL = new Router();
    }

    /**
     * While empty, isSchemaValid accepts every non-null scheme; the first registration turns the
     * check on.
     */
    public final ArraySet<String> mSchemas = new ArraySet<>();
    /**
     * Copied into a fresh list on each navigation, with the terminal interceptor appended last.
     */
    public final List<RouterInterceptor> mInterceptors = new ArrayList<>();
    /**
     * Keyed by activity class name; every access below is synchronized on this map.
     */
    public final Map<String, List<ForwardTransformer>> mTransformers = new HashMap<>();
    /**
     * Returned by getTargetForwardTransformer when no registered transformer fits.
     */
    public final ForwardTransformer mDefaultForwardTransformer = new DefaultForwardTransformer();
    public final AddressAuthenticator mAuthenticator = new AddressAuthenticator();
    public DirectionalRelegationHandler mRelegationHandler;
    public GlobalRelegationHandler mGlobalHandler;

    /**
     * Filled lazily by getDefaultSchema and not cleared by unregisterSchema.
     */
    public String mDefaultSchema;

    private Router() {
    }

    public void enter(Object context, Uri uri) {
        enter(context, uri, null);
    }

    public void enter(Object context, Uri uri, int requestCode) {
        enter(context, uri, null, requestCode);
    }

    public void enter(Object context, Uri uri, Bundle bundle) {
        enter(context, uri, bundle, Integer.MIN_VALUE);
    }

    public void enter(Object context, Uri uri, Bundle bundle, int requestCode) {
        enter(context, uri, bundle, null, null, requestCode);
    }

    public void enter(Object context, Uri uri, Bundle bundle, @Nullable ActivityResultCallback<ActivityResult> callback) {
        enter(context, uri, bundle, callback, null, Integer.MIN_VALUE);
    }

    /**
     * Main entry: each early failure reports to the global handler and returns, so no interceptor
     * runs for a URI that cannot be resolved.
     */
    public void enter(Object context, Uri uri, Bundle bundle, @Nullable ActivityResultCallback<ActivityResult> callback, @Nullable ContextDelegate.FragmentTransactionImpl transactionImpl, int requestCode) {
        if (uri == null) {
            globalRelegation(null, ErrorType.INVALIDATE_URI);
            return;
        }
        final Uri realUri;
        try {
            // Any exception from the authenticator's rewriting counts as an invalid URI; every
            // check below uses the rewritten URI, not the one passed in.
            realUri = mAuthenticator.performTransformUri(uri);
        } catch (Exception e) {
            globalRelegation(null, ErrorType.INVALIDATE_URI);
            return;
        }

        String scheme = realUri.getScheme();
        if (!isSchemaValid(scheme)) {
            globalRelegation(realUri.toString(), ErrorType.INVALIDATE_SCHEMA);
            return;
        }
        // A valid scheme is not enough: the authenticator must also map the URI to an Address,
        // otherwise IP_NOT_FOUND is reported with the full URI text.
        Address address = mAuthenticator.getAddress(realUri);
        if (address == null) {
            globalRelegation(realUri.toString(), ErrorType.IP_NOT_FOUND);
            return;
        }

        Set<String> queryNames = realUri.getQueryParameterNames();
        String page = realUri.getFragment();
        if (queryNames != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            for (String name : queryNames) {
                String value = realUri.getQueryParameter(name);
                bundle.putString(name, value);
            }
        }
        if (page != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString(KEY_PAGE, page);
        }
        // From here on the Address and the merged Bundle, not the URI, drive routing.
        enter(context, address, bundle, callback, transactionImpl, requestCode);
    }

    public void enter(Object context, String uri) {
        // Delegates without a Bundle; INVALIDATE_REQUEST_CODE means no request code.
        enter(context, uri, INVALIDATE_REQUEST_CODE);
    }

    public void enter(Object context, String uri, int requestCode) {
        final Uri parsedUri;
        try {
            // Any exception while parsing is reported as INVALIDATE_URI together with the raw
            // string.
            parsedUri = Uri.parse(uri);
        } catch (Exception e) {
            globalRelegation(uri, ErrorType.INVALIDATE_URI);
            return;
        }
        enter(context, parsedUri, requestCode);
    }

    /**
     * Chooses the terminal interceptor: a transaction impl yields a TransactionInterceptor,
     * otherwise the context object must be wrapped in a ContextDelegate.
     */
    private void enter(Object context, Address address, Bundle fragmentArguments, @Nullable ActivityResultCallback<ActivityResult> callback, @Nullable ContextDelegate.FragmentTransactionImpl transactionImpl, int requestCode) {
        RouterInterceptor interceptor;
        if (transactionImpl == null) {
            try {
                ContextDelegate contextDelegate = ContextDelegates.createContextDelegate(context);
                interceptor = new ForwardRouterInterceptor(contextDelegate);
            } catch (Throwable throwable) {
                // A context object that cannot be wrapped is reported with the address link before
                // any interceptor runs.
                globalRelegation(address.mLink, ErrorType.INVALIDATE_CONTEXT);
                return;
            }
        } else {
            interceptor = new TransactionInterceptor(transactionImpl);
        }
        final Channel channel;
        if (mInterceptors.isEmpty()) {
            // Without registered interceptors the terminal one is called directly with
            // Chain.SINGLE, and exceptions it throws are not caught here but reach the caller.
            channel = interceptor.intercept(Chain.SINGLE, address, fragmentArguments, callback, requestCode);
        } else {
            // Size plus one leaves room for the terminal interceptor, which goes last so
            // registered interceptors can inspect, change or stop the request before it.
            List<RouterInterceptor> interceptors = new ArrayList<>(mInterceptors.size() + 1);
            interceptors.addAll(mInterceptors);
            interceptors.add(interceptor);
            Chain chain = new Chain(interceptors, 0);
            try {
                channel = chain.proceed(address, fragmentArguments, callback, requestCode);
            } catch (Exception e) {
                // Any exception from the chain, including one thrown by the terminal interceptor,
                // goes to the directional handler instead of the caller.
                directionalRelegation(address, fragmentArguments);
                return;
            }
        }

        // A null Channel results when an interceptor returns null, or when Chain.proceed runs past
        // the end of the list.
        if (channel == null) {
            directionalRelegation(address, fragmentArguments);
            return;
        }
        // Only a status of 1 leads to entering; any other status ends the call without further
        // action.
        if (channel.mStatus == 1) {
            channel.enter(this, callback, requestCode);
        }
    }

    /**
     * Caches index 0 of the set when no default was chosen, which need not be the first schema
     * registered. An empty set returns "" without caching, so a later registration can still
     * supply a default.
     */
    public String getDefaultSchema() {
        if (mDefaultSchema != null) {
            return mDefaultSchema;
        }
        if (!mSchemas.isEmpty()) {
            mDefaultSchema = mSchemas.valueAt(0);
            return mDefaultSchema;
        }
        return "";
    }

    /**
     * Registering the schema if needed also switches isSchemaValid from accepting all schemes to
     * the registered set.
     */
    public void enableDefaultSchema(String schema) {
        if (schema == null) {
            return;
        }
        if (!mSchemas.contains(schema)) {
            registerSchema(schema);
        }
        mDefaultSchema = schema;
    }

    public void enableDefaultSchema(Context context) {
        mDefaultSchema = getPackageDefaultSchema(context);
    }

    /**
     * Returns the first dot-separated package segment that is a registered schema, else index 0 of
     * the set. Example: schemas {shop, pay} and package org.demo.shop try org, demo, shop in turn
     * and return "shop". With no schemas it returns "", which enableDefaultSchema stores as a
     * non-null default that getDefaultSchema then keeps returning.
     */
    private String getPackageDefaultSchema(Context context) {
        if (mSchemas.isEmpty()) {
            return "";
        }
        String packageName = context.getPackageName();
        String[] packageNames = packageName.split("\\.");
        if (packageNames.length > 0) {
            for (String name : packageNames) {
                if (mSchemas.contains(name)) {
                    return name;
                }
            }
        }
        return mSchemas.valueAt(0);
    }

    public void registerSchema(String schema) {
        if (schema == null) {
            return;
        }
        mSchemas.add(schema);
    }

    public void unregisterSchema(String schema) {
        if (schema == null) {
            return;
        }
        mSchemas.remove(schema);
    }

    /**
     * A null scheme always fails; with no registered schemas every other scheme passes.
     */
    public boolean isSchemaValid(String schema) {
        if (schema == null) {
            return false;
        }
        if (mSchemas.isEmpty()) {
            return true;
        }
        return mSchemas.contains(schema);
    }

    public void registerRouterBridge(Bridge bridge) {
        mAuthenticator.registerBridge(bridge);
    }

    /**
     * Loads the class NamingPool names for this bridge and instantiates it through its no-argument
     * constructor; a loaded object that is not a Bridge is dropped silently, and the listed
     * reflection failures are only printed.
     */
    public void registerRouterBridge(String bridgeName) {
        try {
            Class<?> clazz = Class.forName(NamingPool.getBridgeQualifiedName(bridgeName));
            Object bridge = clazz.newInstance();
            if (bridge instanceof Bridge) {
                registerRouterBridge(((Bridge) bridge));
            }
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void addRouterInterceptor(RouterInterceptor interceptor) {
        mInterceptors.add(interceptor);
    }

    /**
     * Several transformers may target one activity; they keep registration order, and
     * getTargetForwardTransformer picks the first that fits.
     */
    public void registerForwardTransformer(Class<? extends Activity> targetActivity, ForwardTransformer forwardTransformer) {
        if (forwardTransformer == null) {
            return;
        }
        synchronized (mTransformers) {
            String className = targetActivity.getName();
            List<ForwardTransformer> transformers = mTransformers.get(className);
            if (transformers == null) {
                transformers = new ArrayList<>();
                mTransformers.put(className, transformers);
            }
            transformers.add(forwardTransformer);
        }
    }

    /**
     * Removes only the first transformer whose exact class matches; subclasses do not match, and a
     * list emptied this way stays in the map.
     */
    public void unregisterForwardTransformer(Class<? extends Activity> targetActivity, Class<? extends ForwardTransformer> forwardTransformer) {
        synchronized (mTransformers) {
            String className = targetActivity.getName();
            List<ForwardTransformer> transformers = mTransformers.get(className);
            if (transformers != null) {
                Iterator<ForwardTransformer> iterator = transformers.iterator();
                while (iterator.hasNext()) {
                    ForwardTransformer transformer = iterator.next();
                    if (transformer.getClass().equals(forwardTransformer)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Drops every transformer registered for the activity at once.
     */
    public void unregisterForwardTransformer(Class<? extends Activity> targetActivity) {
        synchronized (mTransformers) {
            String className = targetActivity.getName();
            mTransformers.remove(className);
        }
    }

    public void addUriTransformer(UriTransformer transformer) {
        mAuthenticator.addUriTransformer(transformer);
    }

    /**
     * Looks up by the channel's target class name and tries transformers in order; the default is
     * returned when the list is missing or none fits.
     */
    public ForwardTransformer getTargetForwardTransformer(Channel channel) {
        synchronized (mTransformers) {
            List<ForwardTransformer> transformers = mTransformers.get(channel.getTargetClassName());
            if (transformers != null) {
                for (ForwardTransformer transformer : transformers) {
                    if (transformer.fit(channel)) {
                        return transformer;
                    }
                }
            }
        }
        return mDefaultForwardTransformer;
    }

    public static PathLinker.AppLink link(String path) {
        return PathLinker.getAppLink(path);
    }

    public static PathLinker.PathTransaction transaction(String path) {
        return PathLinker.getTransaction(path);
    }


    public void registerDirectionalRelegationHandler(DirectionalRelegationHandler handler) {
        this.mRelegationHandler = handler;
    }

    public void registerGlobalRelegationHandler(GlobalRelegationHandler handler) {
        this.mGlobalHandler = handler;
    }

    /**
     * Does nothing when no handler is registered, so the failed navigation is then dropped without
     * notice.
     */
    private void directionalRelegation(Address address, Bundle arguments) {
        if (mRelegationHandler != null) {
            mRelegationHandler.handleRelegation(address, arguments);
        }
    }

    /**
     * Also silent without a handler; the authenticator is passed along with the failing text,
     * which is null when no URI was available.
     */
    private void globalRelegation(String error, ErrorType errorType) {
        if (mGlobalHandler != null) {
            mGlobalHandler.handleRelegation(mAuthenticator, error, errorType);
        }
    }


    public String getRouterFragment(Activity activity) {
        Intent intent = activity.getIntent();
        String page = intent.getStringExtra(KEY_PAGE);
        return page;
    }

    /**
     * Returns -1 when no page extra exists; a non-numeric page such as "top" makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getRouterPageIndex(Activity activity) {
        String page = getRouterFragment(activity);
        if (page == null) {
            return -1;
        }
        return Integer.parseInt(page);
    }

    /**
     * A null address is rejected with IllegalArgumentException rather than read.
     */
    public @LinkType int queryLinkType(Address address) {
        if (address == null) {
            throw new IllegalArgumentException();
        }
        return address.mType;
    }

    public @LinkType
    int queryLinkType(Activity activity) {
        Intent intent = activity.getIntent();
        int routerType = intent.getIntExtra(KEY_LINK_TYPE, -1);
        return routerType;
    }

    public void attachFragmentActivity(Activity window, int containerId) {
        attachFragmentActivity(window, containerId, false);
    }

    /**
     * window attach fragment
     */
    public void attachFragmentActivity(Activity window, int containerId, boolean replace) {
        // Nothing is attached for -1 (also TYPE_IGNORE) or TYPE_ACTIVITY; only fragment link types
        // continue.
        @LinkType int layer = queryLinkType(window);
        if (layer == -1 || layer == TYPE_ACTIVITY) {
            return;
        }
        Intent intent = window.getIntent();
        // A missing or empty fragment class name also returns without attaching anything.
        String fragmentTag = intent.getStringExtra(KEY_FRAGMENT);
        if (TextUtils.isEmpty(fragmentTag)) {
            return;
        }
        // The Intent extras become the fragment's arguments after the two router keys are removed;
        // other extras such as router_page stay in.
        Bundle fragmentArguments = intent.getExtras();
        if (fragmentArguments != null) {
            fragmentArguments.remove(KEY_FRAGMENT);
            fragmentArguments.remove(KEY_LINK_TYPE);
        }
        // A container id of 0 falls back to the activity's content view.
        if (containerId == 0) {
            containerId = android.R.id.content;
        }
        // Both support-library and AndroidX types use the AndroidX FragmentManager, so the
        // activity must be a FragmentActivity or the cast throws ClassCastException; TYPE_FRAGMENT
        // and any other value use the framework manager.
        if (layer == TYPE_FRAGMENT_V4 || layer == TYPE_FRAGMENT_ANDROIDX) {
            FragmentActivity fragmentActivity = (FragmentActivity) window;
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            FragmentFactory factory = fragmentManager.getFragmentFactory();
            androidx.fragment.app.Fragment fragment = factory.instantiate(window.getClassLoader(), fragmentTag);
            fragment.setArguments(fragmentArguments);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (replace) {
                transaction.replace(containerId, fragment, fragmentTag);
            } else {
                transaction.add(containerId, fragment, fragmentTag);
            }
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // the activity saved its state, at the cost of the change possibly being lost on
            // restore.
            transaction.commitAllowingStateLoss();
        } else {
            android.app.Fragment fragment = android.app.Fragment.instantiate(window, fragmentTag, fragmentArguments);
            android.app.FragmentTransaction transaction = window.getFragmentManager().beginTransaction();
            if (replace) {
                transaction.replace(containerId, fragment, fragmentTag);
            } else {
                transaction.add(containerId, fragment, fragmentTag);
            }
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Fragments resolve to their host activity, which throws IllegalArgumentException while the
     * fragment is detached; any other non-Context object throws too.
     */
    public Context getContext(Object target) {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof Fragment) {
            android.app.Activity activity = ((android.app.Fragment) target).getActivity();
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }
            return activity;
        }
        if (target instanceof androidx.fragment.app.Fragment) {
            FragmentActivity activity = ((androidx.fragment.app.Fragment) target).getActivity();
            if (activity == null) {
                throw new IllegalArgumentException("activity is null");
            }
            return activity;
        }
        throw new IllegalArgumentException("can not get context from target");

    }

    public void injectQueryData(Object target) {
        Class<?> targetClass = target.getClass();
        Context context = getContext(target);
        injectQueryData(context, target, targetClass);

        InjectParent inject = targetClass.getAnnotation(InjectParent.class);
        if (inject == null) {
            return;
        }
        Class<?>[] injectParents = inject.value();
        //调用此方法的对象要求参数自动注入父类属性，注意：必须确保对应的apt已生成
        if (injectParents.length > 0) {
            for (Class<?> currentClass : injectParents) {
                injectQueryData(context, target, currentClass);
            }
        } else {
            //父类为空，需要从储存池中查找，因此这里必须找出父类
            while ((targetClass = targetClass.getSuperclass()) != null) {
                // The walk stops at the first framework activity or fragment base class, so only
                // classes between it and the runtime class are reached.
                if (targetClass == Fragment.class
                        || targetClass == androidx.fragment.app.Fragment.class
                        || "android.support.v4.app.Fragment".equals(targetClass.getName())
                        || targetClass == Activity.class
                        || targetClass == FragmentActivity.class
                        || targetClass == AppCompatActivity.class) {
                    break;
                }

                // Skipped superclasses still advance, because the while condition itself moves to
                // the next superclass.
                IgnoreInject ignoreInject = targetClass.getAnnotation(IgnoreInject.class);
                if (ignoreInject != null) {
                    continue;
                }
                // false swallows any failure for this superclass so the walk continues upward.
                injectQueryData(context, target, targetClass, false);
            }
        }
    }

    public void injectQueryData(Object target, Class<?> enclosing) {
        Context context = getContext(target);
        injectQueryData(context, target, enclosing);
    }

    public void injectQueryData(Context context, Object target, Class<?> enclosing) {
        injectQueryData(context, target, enclosing, true);
    }

    /**
     * Looks up the generated injector by the name NamingPool derives from the class; throwExit
     * decides whether a failure, including a missing injector, is rethrown or ignored.
     */
    private void injectQueryData(Context context, Object target, Class<?> enclosing, boolean throwExit) {
        String linkInjectorName = NamingPool.getLinkQueryInjectorName(enclosing);
        try {
            QueryBinder.findLinkInjector(context, linkInjectorName)
                    .inject(target);
        } catch (Throwable throwable) {
            if (throwExit) {
                throw throwable;
            }
        }
    }


    /**
     * Mirrors injectQueryData step for step, calling unInject instead, so the same classes are
     * reached in the same order.
     */
    public void unInjectQueryData(Object target) {
        Class<?> targetClass = target.getClass();
        Context context = getContext(target);
        unInjectQueryData(context, target, targetClass);

        InjectParent inject = targetClass.getAnnotation(InjectParent.class);
        if (inject == null) {
            return;
        }
        Class<?>[] injectParents = inject.value();
        //调用此方法的对象要求参数自动注入父类属性，注意：必须确保对应的apt已生成
        if (injectParents.length > 0) {
            for (Class<?> currentClass : injectParents) {
                unInjectQueryData(context, target, currentClass);
            }
        } else {
            //父类为空，需要从储存池中查找，因此这里必须找出父类
            while ((targetClass = targetClass.getSuperclass()) != null) {
                if (targetClass == Fragment.class
                        || targetClass == androidx.fragment.app.Fragment.class
                        || "android.support.v4.app.Fragment".equals(targetClass.getName())
                        || targetClass == Activity.class
                        || targetClass == FragmentActivity.class
                        || targetClass == AppCompatActivity.class) {
                    break;
                }
                //If ignoreInject
                IgnoreInject ignoreInject = targetClass.getAnnotation(IgnoreInject.class);
                if (ignoreInject != null) {
                    continue;
                }
                // Failures here are swallowed, as in the injection walk.
                unInjectQueryData(context, target, targetClass, false);
            }
        }
    }

    public void unInjectQueryData(Object target, Class<?> enclosing) {
        Context context = getContext(target);
        unInjectQueryData(context, target, enclosing);
    }

    public void unInjectQueryData(Context context, Object target, Class<?> enclosing) {
        unInjectQueryData(context, target, enclosing, true);
    }

    private void unInjectQueryData(Context context, Object target, Class<?> enclosing, boolean throwExit) {
        String linkInjectorName = NamingPool.getLinkQueryInjectorName(enclosing);
        try {
            QueryBinder.findLinkInjector(context, linkInjectorName)
                    .unInject(target);
        } catch (Throwable throwable) {
            if (throwExit) {
                throw throwable;
            }
        }
    }
}
