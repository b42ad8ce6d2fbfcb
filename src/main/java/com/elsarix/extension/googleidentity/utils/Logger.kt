/*
 * Tags debug logs with GoogleIdentity.ID. The spread passes the varargs on as separate values, not
 * as one array.
 */
package com.elsarix.extension.googleidentity.utils

import com.elsarix.core.utils.LogUtil
import com.elsarix.extension.googleidentity.GoogleIdentity

object Logger
{
    @JvmStatic
    fun d( tag: String, message: String, vararg args: Any? )
    {
        LogUtil.d( GoogleIdentity.ID, tag, message, *args )
    }
}
