package com.elsarix.extension.inappupdates.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.inappupdates.InAppUpdatesContext

class IsSupportedFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        var result: FREObject? = null
        try
        {
            val iauContext = context as InAppUpdatesContext
            result = FREObject.newObject( iauContext.controller().isSupported )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return result
    }
}
