package androidx.arch.router.service;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.IdRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在使用@Link时，参数传入的是占位字符。
 * 本方法可使用Router返回路由链接
 */
public class PathLinker {

    /**
     * Router内部标识 authority
     */
    public static final String AUTHORITY_INNER = "androidx.arch.router";

    /**
     * 使用Uri工具类，通过path规则获取当前Schema下的uri对象
     *
     * @param path 路由path
     * @return uri实例
     */
    public static Uri.Builder buildLink(String path) {
        // The scheme is read from the Router each time a link is built, so it follows the current
        // default.
        final String defaultSchema = Router.getDefault().getDefaultSchema();
        return new Uri.Builder()
                .scheme(defaultSchema)
                .authority(AUTHORITY_INNER)
                // path必带'/'符号
                .path(path);
    }

    /**
     * 标准启动Activity使用
     * <p>
     * Demo：PathLinker.getAppLink("path").go(context/fragment);
     *
     * @param path 路由path
     */
    public static AppLink getAppLink(String path) {
        // Each call returns a fresh builder. The builders are not reusable across navigations,
        // because the bundle and elements accumulate.
        return new AppLink(path);
    }

    /**
     * 使用路由方式来处理Fragment事务行为
     *
     * @param path 路由Path
     * @return 事务构建类
     */
    public static PathTransaction getTransaction(String path) {
        return new PathTransaction(path);
    }

    /**
     * 使用路由方式构建的基础Linker类
     *
     * @param <T> 自身具体类
     */
    public static class Linker<T extends Linker<?>> {
        /**
         * 待处理的Bundle，可能为空
         */
        public Bundle mBundle = null;
        /**
         * Uri构建器
         */
        public final Uri.Builder mBuilder;
        /**
         * 待转换的共享元素
         */
        public List<Pair<View, String>> mShareElements;

        /**
         * The authority starts as AUTHORITY_INNER and can be overwritten later by host().
         */
        private Linker(String path) {
            mBuilder = buildLink(path);
        }

        /**
         * 确保存在mBundle
         */
        @MainThread
        public final void ensureBundle() {
            // The bundle is created lazily, so a Linker with no extras passes null to the Router.
            if (mBundle == null) {
                mBundle = new Bundle();
            }
        }

        /**
         * 添加跳转目标的Fragment信息（使用Id）
         *
         * @param id Fragment的ID值
         * @return 自身Linker
         */
        public T fragment(@IdRes int id) {
            // The id is stored as its decimal string in the uri fragment, e.g. 2131230720 becomes
            // "2131230720".
            mBuilder.fragment(String.valueOf(id));
            return (T) this;
        }

        /**
         * 添加跳转目标的Fragment信息（使用Name）
         *
         * @param name Fragment的name值
         * @return 自身Linker
         */
        public T fragment(String name) {
            // Calling either fragment overload again replaces the earlier value; the fragment is
            // never appended.
            mBuilder.fragment(name);
            return (T) this;
        }

        /**
         * 获取Linker构建后的Uri
         *
         * @return 构建的Uri
         */
        public Uri toUri() {
            return mBuilder.build();
        }

        /**
         * 设置请求activity的Uri，不能为空
         *
         * @param host Activity路径、别名
         * @return 构建类
         */
        public T host(String host) {
            // This replaces the authority, including the default AUTHORITY_INNER set in the
            // constructor.
            mBuilder.authority(host);
            return (T) this;
        }

        /**
         * Both arguments are validated before the API check, so invalid input throws on every SDK
         * level.
         */
        public T shareElement(String shareElementName, View sharedElement) {
            if (sharedElement == null) {
                throw new IllegalArgumentException("shareElement can't be null");
            }
            if (TextUtils.isEmpty(shareElementName)) {
                throw new IllegalArgumentException("shareElementName can not be null");
            }
            // Below Lollipop, shared elements are silently dropped and the navigation proceeds
            // without a transition.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return (T) this;
            }
            ensureShareElements();
            // Elements are kept in insertion order. Adding the same view twice adds two pairs.
            mShareElements.add(new Pair<>(sharedElement, shareElementName));
            return (T) this;
        }

        @MainThread
        private void ensureShareElements() {
            if (mShareElements == null) {
                mShareElements = new ArrayList<>();
            }
        }

        /**
         * Uri添加参数信息
         *
         * @param queryName  参数名称
         * @param queryValue 参数值
         * @return 路由构建类
         */
        public T addQuery(String queryName, String queryValue) {
            // Repeated names are appended as multiple values, not overwritten.
            mBuilder.appendQueryParameter(queryName, queryValue);
            return (T) this;
        }

        //<editor-fold desc="Bundle扩展">

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key 参数名称
         * @return 路由构建类
         */
        public T with(String key,
                      byte value) {
            // Every with overload lazily creates the bundle. A repeated key overwrites the earlier
            // value, whatever its type.
            ensureBundle();
            mBundle.putByte(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key       参数名称
         * @param charValue 参数char类型值
         * @return 路由构建类
         */
        public T with(String key,
                      char charValue) {
            ensureBundle();
            mBundle.putChar(key, charValue);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key         参数名称
         * @param charSequecn 参数char[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      char[] charSequecn) {
            ensureBundle();
            mBundle.putCharArray(key, charSequecn);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数double类型值
         * @return 路由构建类
         */
        public T with(String key,
                      double value) {
            ensureBundle();
            mBundle.putDouble(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key     参数名称
         * @param doubles 参数double[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      double[] doubles) {
            ensureBundle();
            mBundle.putDoubleArray(key, doubles);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数float类型值
         * @return 路由构建类
         */
        public T with(String key,
                      float value) {
            ensureBundle();
            mBundle.putFloat(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数float[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      float[] value) {
            ensureBundle();
            mBundle.putFloatArray(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数int类型值
         * @return 路由构建类
         */
        public T with(String key,
                      int value) {
            ensureBundle();
            mBundle.putInt(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数int[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      int[] value) {
            ensureBundle();
            mBundle.putIntArray(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数long类型值
         * @return 路由构建类
         */
        public T with(String key,
                      long value) {
            ensureBundle();
            mBundle.putLong(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数long[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      long[] value) {
            ensureBundle();
            mBundle.putLongArray(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数Serializable类型值
         * @return 路由构建类
         */
        public T with(String key,
                      Serializable value) {
            ensureBundle();
            mBundle.putSerializable(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数Parcelable类型值
         * @return 路由构建类
         */
        public T with(String key,
                      Parcelable value) {
            ensureBundle();
            mBundle.putParcelable(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数String类型值
         * @return 路由构建类
         */
        public T with(String key,
                      String value) {
            ensureBundle();
            mBundle.putString(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数String[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      String[] value) {
            ensureBundle();
            mBundle.putStringArray(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数ArrayList<String>类型值
         * @return 路由构建类
         */
        public T with(String key,
                      ArrayList<String> value) {
            ensureBundle();
            mBundle.putStringArrayList(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数ArrayList<Parcelable>类型值
         * @return 路由构建类
         */
        public T withParcelableArray(String key,
                                     ArrayList<? extends Parcelable> value) {
            ensureBundle();
            mBundle.putParcelableArrayList(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数boolean类型值
         * @return 路由构建类
         */
        public T with(String key,
                      boolean value) {
            ensureBundle();
            mBundle.putBoolean(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数boolean[]类型值
         * @return 路由构建类
         */
        public T with(String key,
                      boolean[] value) {
            ensureBundle();
            mBundle.putBooleanArray(key, value);
            return (T) this;
        }

        /**
         * 构建Bundle数据，用于跳转路由表
         *
         * @param key   参数名称
         * @param value 参数short类型值
         * @return 路由构建类
         */
        public T with(String key,
                      short value) {
            ensureBundle();
            mBundle.putShort(key, value);
            return (T) this;
        }

        /**
         * 放置一个内存映射对象，并生成一个<key,memory hashcode>结构的bundle键值对
         *
         * @param key    跳转对象键
         * @param target 跳转对象值
         * @return 路由构建类
         */
        public T withMemoryData(String key, Object target) {
            // Only the int returned by DataStore is put in the bundle. The object itself is held
            // by DataStore under the key.
            int hashValue = DataStore.cacheMemoryQuery(key, target);
            ensureBundle();
            mBundle.putInt(key, hashValue);
            return (T) this;
        }

        /**
         * Required getData() to match, and the behavior will adhere to the "data" field
         * in the Intent.
         * <p>跳转Activity时需要的数据字段<p/>
         * <p>
         * Intent Demo: intent.setData(Uri.parse("http://www.baidu.com"));<p/>
         * </p>
         *
         * @param uri 跳转目标Activity的Uri实体
         */
        public T withData(Uri uri) {
            ensureBundle();
            // This reserved key is read and removed by ForwardRouterInterceptor and applied with
            // setData.
            mBundle.putParcelable("router_intent_data", uri);
            return (T) this;
        }

        /**
         * Required type to match, and the behavior will adhere to the "type" field
         * in the Intent.
         * <p>跳转Activity时需要的类型字段<p/>
         * <p>
         * Intent Demo: intent.setType("text/html");<p/>
         * </p>
         *
         * @param type 跳转目标Activity的MIME类型
         */
        public T withType(String type) {
            ensureBundle();
            // This reserved key becomes intent.setType in ForwardRouterInterceptor.
            mBundle.putString("router_intent_type", type);
            return (T) this;
        }

        /**
         * Set special flags controlling how this intent is handled.  Most values
         * can be found on the {@link android.content.Intent} class.
         * <p>该参数存在意义在于直接获取Intent携带的标识结果，给目标activity</p>
         * <p>该参数是为了至少满足现有的基于Intent机制的参数配置全面性</p>
         *
         * @param flags The desired flags.
         * @return 路由构建类
         * @see android.content.Intent#addFlags(int)
         */
        public T withFlags(int flags) {
            ensureBundle();
            // This reserved key is OR-ed with FLAG_ACTIVITY_NEW_TASK for outside contexts before
            // being added to the intent.
            mBundle.putInt("router_intent_flags", flags);
            return (T) this;
        }
        //</editor-fold>
    }

    /**
     * 服务于AppLink的实现类，提供各个Context所使用
     */
    public static class AppLink extends Linker<AppLink> {
        private AppLink(String path) {
            super(path);
        }

        /**
         * Shared-element options need an Activity. Fragments contribute their host activity, and a
         * detached fragment adds no options.
         */
        private void transformShareElements(Object context) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            // A Context that is not an Activity, such as a Service, is ignored here, so its shared
            // elements are dropped.
            if (context instanceof Activity) {
                saveShareElementData((Activity) context);
            } else if (context instanceof Fragment) {
                Activity activity = ((Fragment) context).getActivity();
                if (activity == null) {
                    return;
                }
                saveShareElementData(activity);
            } else if (context instanceof androidx.fragment.app.Fragment) {
                Activity activity = ((androidx.fragment.app.Fragment) context).getActivity();
                if (activity == null) {
                    return;
                }
                saveShareElementData(activity);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        private void saveShareElementData(Activity activity) {
            // With no elements registered, no options bundle is written and the intent carries no
            // transition.
            if (mShareElements != null) {
                int count = mShareElements.size();
                if (count <= 0) {
                    return;
                }
                // A typed array is needed because makeSceneTransitionAnimation takes varargs of
                // Pair.
                Pair<View, String>[] shareElements = new Pair[count];
                mShareElements.toArray(shareElements);
                ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, shareElements);
                ensureBundle();
                // The key must match the one DefaultForwardTransformer extracts as start options.
                mBundle.putBundle("androidx.activity.result.contract.extra.ACTIVITY_OPTIONS_BUNDLE", activityOptions.toBundle());
            }
        }

        /**
         * 使用在Fragment中
         *
         * @param context 当前Fragment对象
         */
        public void go(Fragment context) {
            // Shared elements must be converted before enter, because enter reads mBundle.
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle);
        }

        public void go(androidx.fragment.app.Fragment context) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle);
        }

        /**
         * 使用在Activity、Service中
         *
         * @param context 当前Activity、Service对象
         */
        public void go(Context context) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle);
        }

        /**
         * 使用在Fragment中
         *
         * @param context     当前Fragment对象
         * @param requestCode requestCode
         */
        public void goForResult(Fragment context, int requestCode) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle, requestCode);
        }

        /**
         * 使用Activity Result API在Activity中跳转
         *
         * @param context  当前Activity对象
         * @param callback 结果回调
         */
        public void goForResultApi(ComponentActivity context,
                                   @NonNull
                                           ActivityResultCallback<ActivityResult> callback) {
            // A non-null callback routes the start through the Activity Result API in
            // DefaultForwardTransformer.
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle, callback);
        }

        /**
         * 使用在Activity中
         *
         * @param context     当前Activity、Service对象
         * @param requestCode requestCode
         */
        public void goForResult(Context context, int requestCode) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle, requestCode);
        }

        /**
         * 使用在AndroidX Fragment中
         *
         * @param context     当前Fragment对象
         * @param requestCode requestCode
         */
        public void goForResult(androidx.fragment.app.Fragment context, int requestCode) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle, requestCode);
        }

        public void goForResultApi(androidx.fragment.app.Fragment context,
                                   @NonNull
                                           ActivityResultCallback<ActivityResult> callback) {
            transformShareElements(context);
            Router.getDefault().enter(context, mBuilder.build(), mBundle, callback);
        }
    }

    /**
     * 路由事务类
     */
    public static class PathTransaction extends Linker<PathTransaction> {
        /**
         * Operations run in insertion order at commit time. The list stays null when none were
         * added.
         */
        public List<TransactionOperation> mOperations;
        /**
         * The Support (androidx) FragmentManager is the default unless support(false) is called.
         */
        public boolean mSupportFragment = true;
        public boolean mChildFragment = false;

        private PathTransaction(String path) {
            super(path);
        }

        /**
         * 不用该方法时，默认使用Support FragmentManager
         * <p>
         * 是否使用Support Fragment
         *
         * @param use 是否使用
         */
        public PathTransaction support(boolean use) {
            mSupportFragment = use;
            return this;
        }

        /**
         * 是否使用Fragment的子FragmentManager
         *
         * @param use 是否使用
         */
        public PathTransaction childFragment(boolean use) {
            mChildFragment = use;
            return this;
        }

        /**
         * 设置事务是否以replace方式执行
         *
         * @param replace 是否replace
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction isReplace(boolean replace) {
            ensureBundle();
            mBundle.putBoolean("transaction_replace", replace);
            return this;
        }

        /**
         * Set reference to container view for fragment hierarchy.
         *
         * @param containerViewId Optional identifier of the container this fragment is
         *                        to be placed in.  If 0, it will not be placed in a container.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction container(@IdRes int containerViewId) {
            ensureBundle();
            mBundle.putInt("transaction_container", containerViewId);
            return this;
        }

        /**
         * Add this transaction to the back stack.  This means that the transaction
         * will be remembered after it is committed, and will reverse its operation
         * when later popped off the stack.
         *
         * @param name An optional name for this back stack state, or null.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction addToBack(@Nullable String name) {
            ensureBundle();
            if (name == null) {
                // Null is stored as the empty string so that the key's presence still marks the
                // request to add to the back stack.
                mBundle.putString("transaction_add_to_back", "");
            } else {
                mBundle.putString("transaction_add_to_back", name);
            }
            return this;
        }

        /**
         * @param fragmentTag 跳转的目标Fragment标识
         */
        public PathTransaction fragmentTag(String fragmentTag) {
            ensureBundle();
            mBundle.putString("router_tag", fragmentTag);
            return this;
        }

        /**
         * Select a standard transition animation for this transaction.  May be one of
         * {@link FragmentTransaction#TRANSIT_NONE},
         * {@link FragmentTransaction#TRANSIT_FRAGMENT_OPEN},
         * {@link FragmentTransaction#TRANSIT_FRAGMENT_CLOSE}, or
         * {@link FragmentTransaction#TRANSIT_FRAGMENT_FADE}.
         *
         * @param transit The desired transition mode.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction transition(int transit) {
            ensureBundle();
            mBundle.putInt("transaction_transition", transit);
            return this;
        }

        /**
         * Add the fragment to the real transaction operation list, the operation will
         * invoke at transaction commit phase.
         *
         * @param operation The operation need to invoke.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction operation(TransactionOperation operation) {
            if (mOperations == null) {
                mOperations = new ArrayList<>();
            }
            mOperations.add(operation);
            return this;
        }

        /**
         * Remove an existing fragment.  If it was added to a container, its view
         * is also removed from that container.
         *
         * @param fragment The fragment to be removed.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction remove(Fragment fragment) {
            // Each operation implements only one FragmentTransaction flavour. The other is a
            // no-op, so an operation built for one manager type does nothing with the other.
            return operation(new TransactionOperation() {
                @Override
                public void operation(FragmentTransaction transaction) {
                    transaction.remove(fragment);
                }

                @Override
                public void operation(androidx.fragment.app.FragmentTransaction transaction) {
                }
            });
        }

        /**
         * AndroidX Fragment
         *
         * @param fragment The fragment to be removed.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction remove(androidx.fragment.app.Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(FragmentTransaction transaction) {
                }

                @Override
                public void operation(androidx.fragment.app.FragmentTransaction transaction) {
                    transaction.remove(fragment);
                }
            });
        }

        /**
         * Hide an existing fragment.  This is only relevant for fragments whose views have
         * been added to a container, as this will cause the view to be hidden.
         *
         * @param fragment The fragment to be hidden.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction hide(Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(FragmentTransaction transaction) {
                    transaction.hide(fragment);
                }

                @Override
                public void operation(androidx.fragment.app.FragmentTransaction transaction) {
                }
            });
        }

        /**
         * AndroidX Fragment
         *
         * @param fragment The fragment to be hidden.
         * @return Returns the same PathTransaction object.
         */
        public PathTransaction hide(androidx.fragment.app.Fragment fragment) {
            return operation(new TransactionOperation() {
                @Override
                public void operation(FragmentTransaction transaction) {
                }

                @Override
                public void operation(androidx.fragment.app.FragmentTransaction transaction) {
                    transaction.hide(fragment);
                }
            });
        }

        /**
         * 使用在Activity中
         *
         * @param activity 当前Activity对象
         */
        public void go(Activity activity) {
            if (activity == null) {
                throw new IllegalArgumentException("activity is null.");
            }
            // An Activity has no child FragmentManager, so childFragment(true) is rejected here.
            if (mChildFragment) {
                throw new IllegalArgumentException("childFragment is just support for fragment");
            }
            // android.app.FragmentManager 或 androidx.fragment.app.FragmentManager
            Object fragmentManager;
            if (mSupportFragment) {
                // The support manager exists only on FragmentActivity, so a plain Activity throws.
                if (!(activity instanceof FragmentActivity)) {
                    throw new IllegalArgumentException("Support fragment activity must be extend to FragmentActivity.");
                }
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = activity.getFragmentManager();
            }
            ContextDelegate.FragmentTransactionImpl transaction = new ContextDelegate
                    .FragmentTransactionImpl(activity, fragmentManager, mOperations, mShareElements);
            Uri uri = mBuilder.build();
            // No callback is passed, and Integer.MIN_VALUE is passed as the request code for
            // transaction routes.
            Router.getDefault().enter(activity, uri, mBundle, null, transaction, Integer.MIN_VALUE);
        }

        /**
         * 使用在Fragment中
         *
         * @param fragment 当前Fragment对象
         */
        public void go(Fragment fragment) {
            if (fragment == null) {
                throw new IllegalArgumentException("fragment is null.");
            }
            Object fragmentManager;
            if (mSupportFragment) {
                // A framework Fragment cannot reach a child support manager, so this combination
                // throws.
                if (mChildFragment) {
                    throw new IllegalArgumentException("android.app.Fragment not support ChildFragment manager");
                }
                // The support manager comes from the host activity, so the fragment must be
                // attached.
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    throw new IllegalArgumentException("fragment's attached activity is null " +
                            "when get parent fragmentManager.");
                }
                if (!(activity instanceof FragmentActivity)) {
                    throw new IllegalArgumentException("Only FragmentActivity support SupportFragmentManager.");
                }
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                if (mChildFragment) {
                    // In framework mode, the child or the owning manager comes from the fragment
                    // itself.
                    fragmentManager = fragment.getChildFragmentManager();
                } else {
                    fragmentManager = fragment.getFragmentManager();
                }
            }
            ContextDelegate.FragmentTransactionImpl transaction = new ContextDelegate
                    .FragmentTransactionImpl(fragment, fragmentManager, mOperations, mShareElements);
            Uri uri = mBuilder.build();
            Router.getDefault().enter(fragment, uri, mBundle, null, transaction, Integer.MIN_VALUE);
        }

        public void go(androidx.fragment.app.Fragment fragment) {
            if (fragment == null) {
                throw new IllegalArgumentException("fragment is null.");
            }
            Object fragmentManager;
            if (mSupportFragment) {
                // For androidx fragments in support mode, the child manager or the parent manager
                // is used.
                if (mChildFragment) {
                    fragmentManager = fragment.getChildFragmentManager();
                } else {
                    fragmentManager = fragment.getParentFragmentManager();
                }
            } else {
                // In framework mode only the host activity's framework manager is reachable, so
                // childFragment(true) throws.
                if (mChildFragment) {
                    throw new IllegalArgumentException("androidx.app.Fragment not support child app fragment manager");
                }
                Activity activity = fragment.getActivity();
                if (activity == null) {
                    throw new IllegalArgumentException("fragment's attached activity is null " +
                            "when get ParentFragmentManager.");
                }
                fragmentManager = activity.getFragmentManager();
            }
            ContextDelegate.FragmentTransactionImpl transaction = new ContextDelegate
                    .FragmentTransactionImpl(fragment, fragmentManager, mOperations, mShareElements);
            Uri uri = mBuilder.build();
            Router.getDefault().enter(fragment, uri, mBundle, null, transaction, Integer.MIN_VALUE);
        }
    }
}
