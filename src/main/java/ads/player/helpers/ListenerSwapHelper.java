package ads.player.helpers;

import androidx.annotation.Nullable;

import com.yandex.mobile.ads.impl.op;
import com.yandex.mobile.ads.impl.os;

/**
 * Swaps a session reference, acquiring the new one before releasing the old.
 */
public final class ListenerSwapHelper {

  public static <T extends os> void replaceListener(@Nullable op<T> previous, @Nullable op<T> next) {
    // Same instance means nothing changes, so no acquire or release happens.
    if (previous != next) {
      if (next != null) {
        // Acquire first so a shared session is not freed between the two calls.
        next.h();
      }
      if (previous != null) {
        previous.i();
      }
    }
  }

  /**
   * Always declines the release request.
   */
  public static boolean onReleaseRequested(op session) {
    return false;
  }

}
