/*
 * Runtime function that reads a boolean from the first argument and passes it to the controller to
 * turn Firebase performance collection on or off.
 */
package com.elsarix.extension.firebase.performance.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.performance.PerformanceContext;

public class SetPerformanceCollectionEnabledFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            PerformanceContext pContext = (PerformanceContext) context;

            boolean enable = args[0].getAsBool();

            pContext.controller().setPerformanceCollectionEnabled( enable );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        // Always returns null, whether the call succeeded or an exception was handled, so the
        // caller gets no confirmation.
        return null;
    }


}
