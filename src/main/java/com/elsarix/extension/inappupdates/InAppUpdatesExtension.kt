/*
 * Creates a new InAppUpdatesContext on every createContext call and publishes it in
 * InAppUpdates.context. The dispose method clears that reference, so exceptions handled after
 * dispose are printed and not forwarded.
 */
package com.elsarix.extension.inappupdates

import com.adobe.fre.FREContext
import com.adobe.fre.FREExtension

class InAppUpdatesExtension : FREExtension
{
    override fun initialize()
    {
    }

    override fun createContext( extId: String? ): FREContext
    {
        val context = InAppUpdatesContext()
        InAppUpdates.context = context
        return context
    }

    override fun dispose()
    {
        InAppUpdates.context = null
    }
}
