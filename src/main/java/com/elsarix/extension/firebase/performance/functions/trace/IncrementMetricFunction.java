package com.elsarix.extension.firebase.performance.functions.trace;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;
import com.google.firebase.perf.metrics.Trace;

/**
 * Adds incrementBy to a named metric on a trace. The args are the trace id, the metric name and
 * the int amount.
 */
public class IncrementMetricFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            String traceId = args[0].getAsString();
            String metric = args[1].getAsString();
            int incrementBy = args[2].getAsInt();

            Trace trace = pContext.controller().getTrace(traceId);
            // An unknown trace id is skipped without any error, and the call always returns
            // null.
            if (trace != null)
            {
                trace.incrementMetric( metric, incrementBy );
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }

        return null;
    }

}
