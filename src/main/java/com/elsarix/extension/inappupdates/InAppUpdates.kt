/*
 * Holds the ID for this extension and the context that InAppUpdatesExtension sets. @JvmStatic
 * exposes the context to Java as a static accessor.
 */
package com.elsarix.extension.inappupdates

import com.elsarix.core.utils.IExtensionContext

object InAppUpdates
{
    const val ID = "com.elsarix.inappupdates"

    /** Set by InAppUpdatesExtension.createContext and cleared by its dispose. */
    @JvmStatic
    var context: IExtensionContext? = null
}
