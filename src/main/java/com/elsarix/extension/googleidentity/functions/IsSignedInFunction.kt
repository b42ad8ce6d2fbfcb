package com.elsarix.extension.googleidentity.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.googleidentity.GoogleIdentityContext

class IsSignedInFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        var result: FREObject? = null
        try
        {
            val giContext = context as GoogleIdentityContext
            result = FREObject.newObject( giContext.controller().isSignedIn() )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return result
    }
}
