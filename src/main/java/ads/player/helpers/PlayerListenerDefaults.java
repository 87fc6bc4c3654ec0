package ads.player.helpers;

import com.yandex.mobile.ads.impl.mi;
import com.yandex.mobile.ads.impl.nk;
import com.yandex.mobile.ads.impl.oh;

/**
 * No-op bodies for every audio event callback, so implementers override only what they need.
 */
public final class PlayerListenerDefaults {

  public static void onAudioEnabled(nk listener, oh counters) {}

  public static void onAudioSessionId(nk listener, int i) {}

  public static void onAudioDecoderInitialized(nk listener, String s, long l, long l2) {}

  public static void onAudioInputFormatChanged(nk listener, mi format) {}

  public static void onAudioDisabled(nk listener, oh counters) {}

  public static void onAudioSinkUnderrun(nk listener, int i, long l, long l2) {}
}
