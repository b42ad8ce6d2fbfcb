package com.elsarix.extension.agerange.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.agerange.AgeRangeContext

class SetFakeAgeRangeResultFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject?> ): FREObject?
    {
        try
        {
            val arContext = context as AgeRangeContext
            // Arguments: lower, upper, status, install identifier, most recent approval time (ms); each may be null.
            arContext.controller().setFakeAgeRangeResult(
                args.getOrNull( 0 )?.asInt,
                args.getOrNull( 1 )?.asInt,
                args.getOrNull( 2 )?.asString,
                args.getOrNull( 3 )?.asString,
                args.getOrNull( 4 )?.asDouble?.toLong()
            )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return null
    }
}
