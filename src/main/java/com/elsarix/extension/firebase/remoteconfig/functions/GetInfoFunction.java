/*
 * Packs the controller's FirebaseRemoteConfigInfo into one JSON string: fetchTimeMillis,
 * lastFetchStatus and a nested configSettings object.
 */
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
        return FREUtils.call( context, () -> {
            FirebaseRemoteConfigInfo info = ((RemoteConfigContext) context).controller().getInfo();
            // Both settings are read in seconds from the info's config settings. The key
            // minimumFetchInterval holds seconds even though its name carries no unit.
            JSONObject settings = new JSONObject()
                    .put( "fetchTimeoutInSeconds", info.getConfigSettings().getFetchTimeoutInSeconds() )
                    .put( "minimumFetchInterval", info.getConfigSettings().getMinimumFetchIntervalInSeconds() );
            // lastFetchStatus is passed on as the integer the info returns, with no mapping to
            // names. For example, the output looks like
            // {"fetchTimeMillis":…,"lastFetchStatus":…,"configSettings":{…}}.
            return new JSONObject()
                    .put( "fetchTimeMillis", info.getFetchTimeMillis() )
                    .put( "lastFetchStatus", info.getLastFetchStatus() )
                    .put( "configSettings", settings ).toString();
        } );
    }
}
