/*
 * Lets an ad expose its per-ad tracker, which may be null.
 */
package com.dorroto.sdk.amberadsdk.track

//本interface，负责广告单条统计类的接口扩展
interface IAdTrackExt {

    fun getAdTrackListenerImpl(): AdTrackListenerImpl?
}
