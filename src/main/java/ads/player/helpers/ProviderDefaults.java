package ads.player.helpers;

import android.os.Looper;

import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.op;
import com.yandex.mobile.ads.impl.oq;
import com.yandex.mobile.ads.impl.os;

/**
 * Defaults for a session provider that hands out no sessions.
 */
public final class ProviderDefaults {

  public static <T extends os> oq<T> emptyProvider() {
    // The shared instance is cast to any type, which holds since it carries no typed state.
    return (oq<T>) (oq) oq.b;
  }

  @Nullable
  public static op acquireSession(oq provider, Looper looper, int i) {
    // Always null: no session is ever acquired.
    return null;
  }

  public static void release(oq provider) {}

  public static void prepare(oq provider) {}

}
