/*
 * Reports whether the Play Store app is installed, and that is the only test of Age Signals
 * support.
 */
package com.elsarix.extension.agerange.controller.google

import android.app.Activity

/**
 * Google Play Age Signals is served by the Play Store app.
 */
object GoogleSupport
{
    private const val PLAY_STORE = "com.android.vending"

    fun isSupported( activity: Activity ): Boolean
    {
        return try
        {
            // getPackageInfo throws when the package is unknown, so reaching the next line means
            // it is installed.
            activity.packageManager.getPackageInfo( PLAY_STORE, 0 )
            true
        }
        catch (e: Exception)
        {
            false
        }
    }
}
