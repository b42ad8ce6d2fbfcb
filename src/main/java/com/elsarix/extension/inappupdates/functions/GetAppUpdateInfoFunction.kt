package com.elsarix.extension.inappupdates.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.inappupdates.InAppUpdatesContext

class GetAppUpdateInfoFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        var result: FREObject? = null
        try
        {
            val iauContext = context as InAppUpdatesContext
            result = FREObject.newObject( iauContext.controller().getAppUpdateInfo() )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return result
    }
}
