package ads.player.helpers;

import com.yandex.mobile.ads.impl.ni;

/**
 * No-op defaults for metadata callbacks.
 */
public final class MetadataDefaults {

  public static void onIndexChanged(ni listener, int index) {}

  public static void onMetadataRequested(ni listener) {}

}
