/*
 * Lets a holder receive the IAdMatcher it should report to.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.parallel.matcher

interface IAdMatcherSetter {

  fun setAdMatcher(matcher: IAdMatcher)
}
