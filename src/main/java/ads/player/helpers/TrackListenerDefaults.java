package ads.player.helpers;

import com.yandex.mobile.ads.impl.oz;

/**
 * No-op default for the track selection callback.
 */
public final class TrackListenerDefaults {

  public static void onTrackSelected(oz.f listener) {}
}
