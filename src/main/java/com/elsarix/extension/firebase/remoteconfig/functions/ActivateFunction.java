/*
 * Takes no arguments and returns what the controller's activate gives, through FREUtils.call. The
 * context must be a RemoteConfigContext, or the cast fails.
 */
package com.elsarix.extension.firebase.remoteconfig.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfigContext;

public class ActivateFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        return FREUtils.call( context, () -> ((RemoteConfigContext) context).controller().activate() );
    }
}
