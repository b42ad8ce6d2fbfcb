package com.elsarix.extension.firebase.performance.functions.trace;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;
import com.google.firebase.perf.metrics.Trace;

/**
 * Removes one attribute from a trace. The args are the trace id, then the attribute name.
 */
public class RemoveAttributeFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            String traceId = args[0].getAsString();
            String attribute = args[1].getAsString();

            Trace trace = pContext.controller().getTrace(traceId);
            // If the controller returns no trace for the id, nothing is removed and no error
            // event is sent.
            if (trace != null)
            {
                trace.removeAttribute( attribute);
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }

        return null;
    }

}
