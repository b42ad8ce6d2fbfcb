package com.elsarix.extension.agerange.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.agerange.AgeRangeContext

class ClearFakeAgeRangeResultFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ): FREObject?
    {
        try
        {
            val arContext = context as AgeRangeContext
            arContext.controller().clearFakeAgeRangeResult()
        }
        catch (e: Exception)
        {
            FREUtils.handleException( context, e )
        }
        return null
    }
}
