package ads.player.helpers;

import com.yandex.mobile.ads.impl.md;
import com.yandex.mobile.ads.impl.mt;

/**
 * No-op default; declared to throw so overrides may.
 */
public final class PlaybackSpeedDefaults {

  public static void onPlaybackSpeedChanged(mt target, float f) throws md {}

}
