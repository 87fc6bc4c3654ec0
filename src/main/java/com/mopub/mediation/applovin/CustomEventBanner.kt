/*
 * A Keep-annotated subclass that exposes AppLovin's MoPub banner adapter under this package's
 * name.
 */
package com.mopub.mediation.applovin

import androidx.annotation.Keep
import com.mopub.mobileads.AppLovinBanner

@Keep
class CustomEventBanner : AppLovinBanner()
