package com.elsarix.extension.firebase.performance.functions.trace;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;
import com.google.firebase.perf.metrics.Trace;

/**
 * Starts a trace. args[0] is the trace id, which later calls use to find the same trace.
 */
public class StartFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            String traceId = args[0].getAsString();

            Trace trace = pContext.controller().getTrace(traceId);
            // A null trace is skipped quietly, so a wrong id gives no error event.
            if (trace != null) {
                trace.start();
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }

        return null;
    }

}
