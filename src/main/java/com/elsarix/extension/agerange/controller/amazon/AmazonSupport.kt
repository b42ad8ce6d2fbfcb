/*
 * Reports whether the Appstore's age data provider exists on the device.
 */
package com.elsarix.extension.agerange.controller.amazon

import android.app.Activity
import android.net.Uri

/**
 * Amazon's age verification is served by the Amazon Appstore's GetUserAgeData content provider.
 */
object AmazonSupport
{
    val USER_AGE_DATA_URI: Uri = Uri.parse( "content://amzn_appstore/getUserAgeData" )

    fun isSupported( activity: Activity ): Boolean
    {
        // Acquiring a client only shows that the provider resolves. The client is closed at once
        // and nothing is queried.
        val client = activity.contentResolver.acquireContentProviderClient( USER_AGE_DATA_URI ) ?: return false
        client.close()
        return true
    }
}
