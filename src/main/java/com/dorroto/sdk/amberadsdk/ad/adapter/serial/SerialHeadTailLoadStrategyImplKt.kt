/*
 * Defines the top-level TAG constant in a JVM class named SerialHeadTailLoadStrategyImplKt.
 */
@file:JvmName("SerialHeadTailLoadStrategyImplKt")

package com.dorroto.sdk.amberadsdk.ad.adapter.serial

const val TAG = "SerialHeadTail"
