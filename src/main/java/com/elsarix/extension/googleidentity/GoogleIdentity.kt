/*
 * Holds the ID that Logger tags messages with and the context that Errors dispatches to.
 * @JvmStatic exposes the context as a static accessor for Java callers.
 */
package com.elsarix.extension.googleidentity

import com.elsarix.core.utils.IExtensionContext

object GoogleIdentity
{
    const val ID = "com.elsarix.googleidentity"

    /** Set by GoogleIdentityExtension.createContext and cleared by its dispose. */
    @JvmStatic
    var context: IExtensionContext? = null
}
