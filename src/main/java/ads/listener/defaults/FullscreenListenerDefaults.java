package ads.listener.defaults;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.AdLifecycleListener;

import kotlin.jvm.JvmDefault;

import org.jetbrains.annotations.Nullable;

/**
 * No-op bodies for fullscreen ad listener callbacks; callers need not handle them.
 */
public final class FullscreenListenerDefaults {

  @JvmDefault
  public static void onAdComplete(@Nullable AdLifecycleListener.FullscreenInteractionListener listener, MoPubReward moPubReward) {}

  @JvmDefault
  public static void onAdDismissed(AdLifecycleListener.FullscreenInteractionListener listener) {}

}
