package ads.player.helpers;

import com.yandex.mobile.ads.impl.xm;

import java.util.Collections;
import java.util.Map;

/**
 * Returns an immutable empty map whatever the data source; callers must not add to it.
 */
public final class EmptyMapDefaults {

  public static Map emptyMap(xm dataSource) {
    return Collections.emptyMap();
  }

}
