/*
 * Entry point the AIR runtime calls to create the Age Range context. Each new context replaces the
 * one in AgeRange.context, and dispose clears that reference without disposing the context.
 */
package com.elsarix.extension.agerange

import com.adobe.fre.FREContext
import com.adobe.fre.FREExtension

class AgeRangeExtension : FREExtension
{
    override fun initialize()
    {
    }

    override fun createContext( extId: String? ): FREContext
    {
        val context = AgeRangeContext()
        AgeRange.context = context
        return context
    }

    override fun dispose()
    {
        AgeRange.context = null
    }
}
