/*
 * Runtime function that reads the trace name from the first argument, creates a trace through the
 * context's controller, and returns the generated id as a string object.
 */
package com.elsarix.extension.firebase.performance.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;

public class NewTraceFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            // A missing argument throws here and ends in a null result after FREUtils handles it.
            String name = args[0].getAsString();

            result = FREObject.newObject( pContext.controller().newTrace( name ) );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        return result;
    }


}
