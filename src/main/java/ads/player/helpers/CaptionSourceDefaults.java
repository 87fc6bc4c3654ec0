package ads.player.helpers;

import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.mi;
import com.yandex.mobile.ads.impl.tb;

/**
 * Defaults that report no format and no data for a caption source.
 */
public final class CaptionSourceDefaults {

  @Nullable
  public static mi getFormat(tb.a_2 source) {
    return null;
  }

  @Nullable
  public static byte[] getData(tb.a_2 source) {
    return null;
  }

}
