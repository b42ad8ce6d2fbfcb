package com.elsarix.extension.firebase.performance.functions.trace;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;
import com.google.firebase.perf.metrics.Trace;

/**
 * Stops the named trace. args[0] must match the name that was passed to start.
 */
public class StopFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            PerformanceContext context1 = (PerformanceContext) context;

            String traceName = args[0].getAsString();

            Trace trace = context1.controller().getTrace(traceName);
            // Unknown names are ignored. Exceptions from the lookup or from stop go to
            // FREUtils.handleException.
            if (trace != null) {
                trace.stop();
            }

        }
        catch (Exception e)
        {
            FREUtils.handleException( context, e );
        }

        return null;
    }

}
