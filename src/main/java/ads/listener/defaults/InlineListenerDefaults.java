package ads.listener.defaults;

import com.mopub.mobileads.AdLifecycleListener;

import kotlin.jvm.JvmDefault;

/**
 * No-op bodies for inline ad listener callbacks on expand, collapse and auto-refresh changes.
 */
public final class InlineListenerDefaults {

  @JvmDefault
  public static void onAdExpanded(AdLifecycleListener.InlineInteractionListener listener) {}

  @JvmDefault
  public static void onAdCollapsed(AdLifecycleListener.InlineInteractionListener listener) {}

  @JvmDefault
  public static void onAdPauseAutoRefresh(AdLifecycleListener.InlineInteractionListener listener) {}

  @JvmDefault
  public static void onAdResumeAutoRefresh(AdLifecycleListener.InlineInteractionListener listener) {}

}
