package ads.player.helpers;

import com.yandex.mobile.ads.impl.md;
import com.yandex.mobile.ads.impl.mr;
import com.yandex.mobile.ads.impl.mz;

/**
 * Defaults for player events; only the timeline change does any work.
 */
public final class PlayerEventDefaults {

  public static void onTimelineChanged(mr.a_2 listener, mz timeline) {
    // A timeline with exactly one window has that window fetched at index 0; the result is
    // discarded.
    if (timeline.b() == 1) {
      timeline.a(0, new mz.b(), 0L);
    }
  }

  public static void onLoadingChanged(mr.a_2 listener, boolean isLoading) {}

  public static void onRepeatModeChanged(mr.a_2 listener, int repeatMode) {}

  public static void onShuffleModeEnabledChanged(mr.a_2 listener, boolean shuffleModeEnabled) {}

  public static void onIsPlayingChanged(mr.a_2 listener) {}

  public static void onPositionDiscontinuity(mr.a_2 listener) {}

  public static void onPlaybackParametersChanged(mr.a_2 listener) {}

  public static void onSeekProcessed(mr.a_2 listener) {}

  public static void onTracksChanged(mr.a_2 listener) {}

  public static void onPlayerError(mr.a_2 listener, md error) {}

}
