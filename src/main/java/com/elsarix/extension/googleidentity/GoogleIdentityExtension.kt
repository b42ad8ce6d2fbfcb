/*
 * Runtime entry point. createContext builds a GoogleIdentityContext and publishes it in
 * GoogleIdentity.context, dispose clears that reference, and initialize does nothing.
 */
package com.elsarix.extension.googleidentity

import com.adobe.fre.FREContext
import com.adobe.fre.FREExtension

class GoogleIdentityExtension : FREExtension
{
    override fun initialize()
    {
    }

    override fun createContext( extId: String? ): FREContext
    {
        val context = GoogleIdentityContext()
        GoogleIdentity.context = context
        return context
    }

    override fun dispose()
    {
        GoogleIdentity.context = null
    }
}
