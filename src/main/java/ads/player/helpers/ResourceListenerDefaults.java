package ads.player.helpers;

import com.yandex.mobile.ads.impl.om;

/**
 * No-op bodies for load lifecycle callbacks.
 */
public final class ResourceListenerDefaults {

  public static void onLoadStarted(om listener) {}

  public static void onLoadCompleted(om listener) {}

  public static void onLoadError(om listener) {}

  public static void onUpstreamDiscarded(om listener) {}

  public static void onDownstreamFormatChanged(om listener) {}

}
