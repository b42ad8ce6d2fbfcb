/*
 * Handles ActionScript's isSupported call. The cast sits inside the body, so a context of another
 * type is reported as an extension:error event and the call returns null.
 */
package com.elsarix.extension.admob.pangle.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.admob.pangle.PangleContext;

public class IsSupportedFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        return FREUtils.call( context, () -> ((PangleContext) context).controller().isSupported() );
    }
}
