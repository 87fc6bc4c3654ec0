package com.dorroto.sdk.amberadsdk.view;

import android.webkit.WebViewClient;

/**
 * The WebViewClient of the SDK's ad web views; subclasses decide where a tapped link goes.
 */
public class AdWebViewClient extends WebViewClient {
}
