package ads.player.helpers;

import com.yandex.mobile.ads.impl.xm;
import com.yandex.mobile.ads.impl.xx;

/**
 * Obtains a data source from the factory.
 */
public final class DataSourceHelper {

  public static xm getDataSource(xx.b factory) {
    return factory.b();
  }

}
