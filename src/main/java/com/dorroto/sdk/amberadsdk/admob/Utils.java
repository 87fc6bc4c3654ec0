/*
 * Helpers shared by the AdMob ad types. One sizes an anchored adaptive banner to the screen width.
 * The other reports a paid-event value both to the value upload manager and as an analytics event
 * tagged with the ad's identifiers.
 */
package com.dorroto.sdk.amberadsdk.admob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd;
import com.dorroto.sdk.amberadsdk.admob.value.AdMobAdValueUploadManager;
import com.dorroto.sdk.amberadsdk.admob.value.AdMobAnalyticsEvent;
import com.dorroto.sdk.amberadsdk.analytics.AdAnalyticsUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;

import java.util.HashMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Utils {
  public static AdSize getAdaptiveAdSize(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics metrics = new DisplayMetrics();
    if (windowManager != null) {
      Display display = windowManager.getDefaultDisplay();
      display.getMetrics(metrics);
    } else {
      // Without a WindowManager, the display metrics from the app's resources are used instead.
      metrics = context.getResources().getDisplayMetrics();
    }
    // Width is converted from pixels to dp and truncated, e.g. 1080 px at density 2.75 gives 392
    // dp.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
            (int) (metrics.widthPixels / metrics.density));
  }

  @SuppressLint("MissingPermission")
  public static void sendUserAdValue(@NonNull AbstractAd ad, AdValue adValue) {
    // A null value is dropped before anything is uploaded or logged.
    if (adValue == null) {
      return;
    }
    AdMobAdValueUploadManager.getInstance().sendUserACAdValue(adValue);

    // Numeric ad fields are stored as strings because the map holds only String values.
    HashMap<String, String> paramsMap2 = AdAnalyticsUtils.getValueEventParamsMap();
    paramsMap2.put("ad_style",
            ad.getAdTypeName());
    paramsMap2.put("ad_platform",
            String.valueOf(ad.getAdPlatformId()));
    paramsMap2.put("ad_amber_app_id",
            ad.getAmberAppId());
    paramsMap2.put("ad_unit_id",
            ad.getAmberPlacementId());
    paramsMap2.put("ad_placement_id",
            ad.getSdkPlacementId());
    paramsMap2.put("ad_step",
            String.valueOf(ad.getAdStep()));
    paramsMap2.put("ad_load_method",
            String.valueOf(ad.getAdLoadMethod()));

    // The value is passed in micros, millionths of the currency unit, together with its currency
    // code and precision type.
    AdMobAnalyticsEvent.onValueEvent("admob_value_pingback",
            adValue.getValueMicros(),
            adValue.getCurrencyCode(),
            paramsMap2,
            adValue.getPrecisionType(),
            true);
  }
}
