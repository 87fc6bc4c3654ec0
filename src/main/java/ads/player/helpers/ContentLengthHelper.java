package ads.player.helpers;

import com.yandex.mobile.ads.impl.ys;

/**
 * Reads the length stored under the "exo_len" key.
 */
public final class ContentLengthHelper {

  public static long getContentLength(ys metadata) {
    return metadata.b("exo_len");
  }

}
