package com.elsarix.extension.firebase.remoteconfig.functions;

import android.util.Base64;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfigContext;

public class GetByteArrayFunction
        implements FREFunction
{

    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        FREObject result = null;
        try
        {
            RemoteConfigContext rContext = (RemoteConfigContext) context;

            String key = args[0].getAsString();
            // The bytes travel as a Base64 string.
            byte[] bytes = rContext.controller().getByteArray( key );

            result = FREObject.newObject( bytes == null ? null : Base64.encodeToString( bytes, Base64.NO_WRAP ) );
        }
        catch ( Exception e )
        {
            FREUtils.handleException( context, e );
        }
        return result;
    }


}
