/*
 * Runtime function returning a fixed version string; if creating the FREObject throws
 * FREWrongThreadException, the error goes to FREUtils and null is returned.
 */
package com.elsarix.extension.firebase.performance.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.core.utils.FREUtils;

public class VersionFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            // This string is independent of Performance.VERSION, so changing one does not change
            // the other.
            result = FREObject.newObject( "22.0.4" );
        }
        catch ( FREWrongThreadException e )
        {
            FREUtils.handleException( context, e );
        }
        return result;
    }


}
