package com.elsarix.extension.firebase.remoteconfig.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfigContext;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;

import org.json.JSONObject;

public class GetInfoFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            RemoteConfigContext rContext = (RemoteConfigContext) context;

            FirebaseRemoteConfigInfo info = rContext.controller().getInfo();
            JSONObject settings = new JSONObject()
                    .put( "fetchTimeoutInSeconds", info.getConfigSettings().getFetchTimeoutInSeconds() )
                    .put( "minimumFetchInterval", info.getConfigSettings().getMinimumFetchIntervalInSeconds() );

            result = FREObject.newObject( new JSONObject()
                    .put( "fetchTimeMillis", info.getFetchTimeMillis() )
                    .put( "lastFetchStatus", info.getLastFetchStatus() )
                    .put( "configSettings", settings ).toString() );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        return result;
    }


}
