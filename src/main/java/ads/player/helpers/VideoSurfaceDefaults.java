package ads.player.helpers;

import android.view.Surface;

import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.aam;
import com.yandex.mobile.ads.impl.mi;
import com.yandex.mobile.ads.impl.oh;

/**
 * No-op bodies for video surface, decoder, format, dropped frame and enable or disable callbacks,
 * so implementers override only those they need.
 */
public final class VideoSurfaceDefaults {

  public static void onVideoSizeChanged(aam listener, int i, int i2, int i3, float f) {}

  public static void onSurfaceCreated(@Nullable aam listener, Surface surface) {}

  public static void onVideoEnabled(aam listener, oh counters) {}

  public static void onVideoDecoderInitialized(aam listener, String s, long l, long l2) {}

  public static void onVideoInputFormatChanged(aam listener, mi format) {}

  public static void onDroppedFrames(aam listener, int i, long l) {}

  public static void onVideoDisabled(aam listener, oh counters) {}

}
