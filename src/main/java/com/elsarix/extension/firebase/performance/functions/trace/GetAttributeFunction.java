package com.elsarix.extension.firebase.performance.functions.trace;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;
import com.google.firebase.perf.metrics.Trace;

/**
 * Returns one trace attribute value to the caller. The args are the trace id, then the attribute
 * name.
 */
public class GetAttributeFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            String traceId = args[0].getAsString();
            String attribute = args[1].getAsString();

            Trace trace = pContext.controller().getTrace(traceId);
            // If the trace id is unknown or the attribute is unset, result stays null, so the
            // caller gets null and no error event.
            if (trace != null)
            {
                String value = trace.getAttribute(attribute);
                if (value != null) {
                    result = FREObject.newObject( value );
                }
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }

        return result;
    }

}
