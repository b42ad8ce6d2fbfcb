package com.elsarix.extension.agerange.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.agerange.AgeRangeContext

class RequestAgeRangeFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        var result: FREObject? = null
        try
        {
            val arContext = context as AgeRangeContext
            result = FREObject.newObject( arContext.controller().requestAgeRange() )
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return result
    }
}
