package com.elsarix.extension.googleidentity.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.googleidentity.GoogleIdentityContext

class GetTokenFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject?> ): FREObject?
    {
        var result: FREObject? = null
        try
        {
            val giContext = context as GoogleIdentityContext
            // Arguments: the client secret, then a code to exchange in place of the server auth code; either may be null.
            result = FREObject.newObject( giContext.controller().getToken( args.getOrNull( 0 )?.asString, args.getOrNull( 1 )?.asString ) )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return result
    }
}
