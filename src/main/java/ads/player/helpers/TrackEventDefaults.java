package ads.player.helpers;

import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.uo;
import com.yandex.mobile.ads.impl.up;

/**
 * No-op bodies for media period and load events; each receives the window index and media period
 * id.
 */
public final class TrackEventDefaults {

  public static void onMediaPeriodCreated(up listener, int i, uo.a_2 mediaPeriodId) {}

  public static void onMediaPeriodReleased(up listener, @Nullable int i, uo.a_2 mediaPeriodId) {}

  public static void onLoadStarted(up listener, int i, uo.a_2 mediaPeriodId) {}

  public static void onLoadCompleted(up listener, int i, uo.a_2 mediaPeriodId) {}

  public static void onLoadCanceled(up listener, @Nullable int i, uo.a_2 mediaPeriodId) {}

  public static void onLoadError(up listener, @Nullable int i, uo.a_2 mediaPeriodId) {}

  public static void onUpstreamDiscarded(up listener, @Nullable int i, uo.a_2 mediaPeriodId) {}

  public static void onDownstreamFormatChanged(up listener, @Nullable int i, uo.a_2 mediaPeriodId) {}

}
