package com.elsarix.extension.firebase.performance.functions.trace;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;
import com.google.firebase.perf.metrics.Trace;

/**
 * Sets an attribute on a trace. The args are the trace id, the attribute name and the
 * value, all read as strings.
 */
public class SetAttributeFunction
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
            String value = args[2].getAsString();

            Trace trace = pContext.controller().getTrace(traceId);
            // An unknown trace id is skipped without any error, and the call always returns
            // null.
            if (trace != null)
            {
                trace.putAttribute( attribute, value );
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }

        return null;
    }

}
