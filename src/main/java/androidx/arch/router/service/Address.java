package androidx.arch.router.service;

/**
 * 路由地址表中的一项：链接path对应的宿主Activity，以及（Fragment链接时）在其中展示的Fragment
 */
public final class Address extends FlagCoder {
    /**
     * 链接path，如"/clean"
     */
    public final String mLink;
    /**
     * 宿主Activity的类名
     */
    public final String mHostActivity;
    /**
     * Fragment的类名；Activity链接时为null
     */
    public final String mFragmentName;
    @Router.LinkType
    public final int mType;

    public Address(String link, String hostActivity, String fragmentName, @Router.LinkType int type, int flag) {
        mLink = link;
        mHostActivity = hostActivity;
        mFragmentName = fragmentName;
        mType = type;
        mFlag = flag;
    }

    /**
     * An activity that is the link's target itself.
     */
    public static Address activity(String link, String activity) {
        return new Address(link, activity, null, Router.TYPE_ACTIVITY, 0);
    }

    /**
     * An AndroidX fragment shown inside its {@code @Forward} host activity.
     */
    public static Address fragment(String link, String hostActivity, String fragment) {
        return new Address(link, hostActivity, fragment, Router.TYPE_FRAGMENT_ANDROIDX, 0);
    }
}
