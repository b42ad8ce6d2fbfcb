/*
 * Debug logging for the Age Range code, always tagged with AgeRange.ID and formatted by LogUtil.
 */
package com.elsarix.extension.agerange.utils

import com.elsarix.core.utils.LogUtil
import com.elsarix.extension.agerange.AgeRange

object Logger
{
    @JvmStatic
    fun d( tag: String, message: String, vararg args: Any? )
    {
        LogUtil.d( AgeRange.ID, tag, message, *args )
    }
}
