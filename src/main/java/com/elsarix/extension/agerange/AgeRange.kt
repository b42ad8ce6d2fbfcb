/*
 * Holds the Age Range extension's ID, which Logger uses as its log tag, and the current context.
 */
package com.elsarix.extension.agerange

import com.elsarix.core.utils.IExtensionContext

object AgeRange
{
    const val ID = "com.elsarix.agerange"

    /** Set by AgeRangeExtension.createContext and cleared by its dispose. */
    @JvmStatic
    var context: IExtensionContext? = null
}
