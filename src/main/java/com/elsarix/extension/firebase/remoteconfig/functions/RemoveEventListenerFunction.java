package com.elsarix.extension.firebase.remoteconfig.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfigContext;

public class RemoveEventListenerFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        try
        {
            RemoteConfigContext rContext = (RemoteConfigContext) context;

            rContext.controller().removeEventListener( args[0].getAsString() );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        return null;
    }


}
