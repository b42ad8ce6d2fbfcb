/*
 * Runtime function that casts the context to PerformanceContext and returns the controller's
 * collection flag as a boolean FREObject; on any exception, including a failed cast, the error is
 * handed to FREUtils and null is returned.
 */
package com.elsarix.extension.firebase.performance.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;

public class IsPerformanceCollectionEnabledFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            result = FREObject.newObject( pContext.controller().isPerformanceCollectionEnabled() );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        return result;
    }


}
