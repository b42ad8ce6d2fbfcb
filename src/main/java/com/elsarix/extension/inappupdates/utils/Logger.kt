/*
 * Sends debug lines to LogUtil under InAppUpdates.ID, so every line from this extension carries
 * the same identifier. The tag, the message and the spread arguments pass through unchanged.
 */
package com.elsarix.extension.inappupdates.utils

import com.elsarix.core.utils.LogUtil
import com.elsarix.extension.inappupdates.InAppUpdates

object Logger
{
    @JvmStatic
    fun d( tag: String, message: String, vararg args: Any? )
    {
        LogUtil.d( InAppUpdates.ID, tag, message, *args )
    }
}
