/*
 * Shows a banner inside an AdWebView and treats every link navigation in that page as an ad click
 * instead of loading it. The init block calls initAd, so the web view exists as soon as
 * construction finishes. A click is sent to FlowAdUtils.handleClickIntent with the referrer
 * campaign from mFlowAdData, then reported to mInteractionListener. destroyAd tears the view down
 * and then notifies listeners.
 */
package com.dorroto.sdk.amberadsdk.banner.flow

import android.content.Context
import android.content.MutableContextWrapper
import android.webkit.WebView
import com.dorroto.sdk.amberadsdk.ad.base.AbstractAd
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.data.FlowAdData
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils
import com.dorroto.sdk.amberadsdk.view.AdWebView
import com.dorroto.sdk.amberadsdk.view.AdWebViewClient

class FlowWebBannerAd constructor(
    context: Context,
    ownerController: IAdController,
    flowAdData: FlowAdData
) : FlowBannerAd(context, ownerController, flowAdData) {

    private val context: Context = context
    /**
     * Created in initAd and set back to null by destroyAd.
     */
    private var mAdWebView: AdWebView? = null

    init {
        initAd()
    }

    override fun loadAd() {
    }

    override fun destroyAd() {
        mAdWebView?.run {
            destroy()
            // Clearing the reference means a second destroyAd call skips the already destroyed
            // view and only sends the destroy notification.
            mAdWebView = null
        }
        notifyAdDestroy()
    }

    override fun initAd() {
        // MutableContextWrapper lets the view's base context be swapped later through
        // setBaseContext without recreating the WebView.
        mAdWebView = AdWebView(MutableContextWrapper(AbstractAd.getAppContext()))
        mAdWebView!!.webViewClient = object : AdWebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                FlowAdUtils.handleClickIntent(AbstractAd.getAppContext(), url, mFlowAdData.referrerCampaign)
                mInteractionListener.onAdClick(this@FlowWebBannerAd)
                // Returning true tells the WebView the URL was handled, so the page itself never
                // navigates.
                return true
            }
        }
    }

}
