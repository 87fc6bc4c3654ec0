/*
 * Process-wide record of activity state fed by Application activity lifecycle callbacks: it keeps
 * each created and not yet destroyed activity, a count of them, the activity last created, started
 * or resumed, and the one currently resumed. App foreground state comes separately from
 * ProcessLifecycleOwner start and stop events. The callbacks do nothing until the object is
 * registered with an Application, so the values stay empty until then.
 */
package com.dorroto.sdk.amberadsdk.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

const val TAG = "ActivityLifeAware"

internal object ActivityLifeAware : Application.ActivityLifecycleCallbacks {
    private var mCurrentActivity: Activity? = null
    val currentActivity: Activity?
        get() = mCurrentActivity

    /**
     * Non-null only from an activity's resume until its pause, stop or destroy, or until another
     * activity is created or started.
     */
    private var mResumingActivity: Activity? = null
    val resumingActivity: Activity?
        get() = mResumingActivity

    private var mAliveActivityCount = 0
    fun hasAliveActivity(): Boolean {
        return mAliveActivityCount > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mActivityList.add(activity)
        mCurrentActivity = activity
        mAliveActivityCount++
        mResumingActivity = null
    }

    override fun onActivityStarted(activity: Activity) {
        mCurrentActivity = activity
        mResumingActivity = null
    }

    override fun onActivityResumed(activity: Activity) {
        mCurrentActivity = activity
        mResumingActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // Only the current activity clears the resumed reference, so a late pause from an older
        // activity does not wipe a newer one's resumed state.
        if (mCurrentActivity == activity) {
            mResumingActivity = null
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (mCurrentActivity == activity) {
            mResumingActivity = null
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * currentActivity is not reset here, so it can still return this activity after destruction
     * until another one is created, started or resumed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
        mAliveActivityCount--
        if (mCurrentActivity == activity) {
            mResumingActivity = null
        }
    }

    /**
     * Declared after the callbacks but initialized before init runs, since object properties and
     * init blocks run in source order, and callbacks only fire after construction.
     */
    private val mActivityList = mutableListOf<Activity>()
    /**
     * Returns a copy, so callers cannot change the tracked list and later callbacks do not change
     * a list already handed out.
     */
    val activityList
        get() = mActivityList.toList()

    //Application是否在前台
    var isForeground = false
        private set

    init {
        // ON_START and ON_STOP from the process owner fire for the app as a whole, so isForeground
        // stays true while moving between the app's own activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            private fun onAppForeground() {
                isForeground = true
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            private fun onAppBackground() {
                isForeground = false
            }
        })
    }

}
