/*
 * Holds the image URLs and texts that a renderer places into a native ad layout; every field may
 * be null and defaults to null.
 */
package com.dorroto.sdk.amberadsdk.natived.helper

data class NativeAdBean(
        /* 大图图片网址 */
        val mainImageUrl: String? = null,
        /* ic网址 */
        val iconImageUrl: String? = null,
        /* 标题 */
        val title: String? = null,
        /* 描述 */
        val desc: String? = null,
        /* 按钮 */
        val callToAction: String? = null,
        /* 隐私图标网址 */
        val privacyImageUrl: String? = null
)
