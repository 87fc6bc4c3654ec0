package ads.player.helpers;

import com.yandex.mobile.ads.impl.aal;

/**
 * No-op bodies for video size and first-frame callbacks.
 */
public final class VideoListenerDefaults {

  public static void onVideoSizeChanged(aal listener, int i, int i2, int i3, float f) {}

  public static void onRenderedFirstFrame(aal listener) {}

}
