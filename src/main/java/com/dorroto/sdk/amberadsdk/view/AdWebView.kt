/*
 * A WebView for ad content that configures itself once, at construction. It enables JavaScript,
 * DOM storage, automatic images and media playback without a gesture. It allows mixed content and
 * third-party cookies, turns off zoom, wide viewport and file or content URL access, hides the
 * scrollbars and draws a transparent background.
 */
package com.dorroto.sdk.amberadsdk.view

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import kotlin.jvm.JvmOverloads

class AdWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    init {
        setupSettings()
    }

    private fun setupSettings() {


        settings.apply {
            // 启用 DOM Storage
            setDomStorageEnabled(true)

            // 启用JavaScript
            javaScriptEnabled = true
            // Lets ad scripts open windows without a user action.
            javaScriptCanOpenWindowsAutomatically = true
            builtInZoomControls = false
            setLightTouchEnabled(false)
            // 启用自动加载图片资源
            loadsImagesAutomatically = true

            // 不支持缩放.
            setSupportZoom(false)
            // 不自动伸缩到适应 WebView 的宽度
            useWideViewPort = false
            // 媒体播放不需要用户手势触发
            if (Build.VERSION.SDK_INT >= 17) {
                mediaPlaybackRequiresUserGesture = false
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // Lets insecure subresources load inside secure pages.
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }
            // 禁用File协议
            allowFileAccess = false
            // Each setting is applied only on API levels that have it.
            if (Build.VERSION.SDK_INT >= 11) {
                allowContentAccess = false
            }
            if (Build.VERSION.SDK_INT >= 16) {
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val cookieManager = CookieManager.getInstance()
            // The call takes this view, so third-party cookies are accepted for this WebView.
            cookieManager?.setAcceptThirdPartyCookies(this, true)
        }
        setHorizontalScrollbarOverlay(false)
        setHorizontalScrollBarEnabled(false)
        setVerticalScrollbarOverlay(false)
        setVerticalScrollBarEnabled(false)
        // A transparent background lets the host layout show behind the ad.
        setBackgroundColor(Color.TRANSPARENT)
        scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
    }

}
