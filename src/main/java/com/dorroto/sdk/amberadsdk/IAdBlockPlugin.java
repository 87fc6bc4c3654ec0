/*
 * Pluggable check, set through AmberAdSdk.setAdBlockPlugin, that decides from platform id,
 * placement id and keywords whether an ad request is blocked.
 */
package com.dorroto.sdk.amberadsdk;

import androidx.annotation.NonNull;

public interface IAdBlockPlugin {

    /**
     * 判断是否需要拦截广告请求
     */
    boolean isAdBlocked(int adPlatformId, @NonNull String placementId, @NonNull String keywords);
}
