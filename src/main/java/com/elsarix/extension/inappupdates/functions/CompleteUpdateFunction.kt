package com.elsarix.extension.inappupdates.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.inappupdates.InAppUpdatesContext

class CompleteUpdateFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        try
        {
            val iauContext = context as InAppUpdatesContext
            iauContext.controller().completeUpdate()
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return null
    }
}
