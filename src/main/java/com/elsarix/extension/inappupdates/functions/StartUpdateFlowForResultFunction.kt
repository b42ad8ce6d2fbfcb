package com.elsarix.extension.inappupdates.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.inappupdates.InAppUpdatesContext
import org.json.JSONObject

class StartUpdateFlowForResultFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        var result: FREObject? = null
        try
        {
            val iauContext = context as InAppUpdatesContext
            val options = JSONObject( args[0].asString )
            result = FREObject.newObject( iauContext.controller().startUpdateFlowForResult( options ) )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return result
    }
}
