/*
 * Returns the controller's bytes for the key in the first argument as one Base64 string, or null
 * when the controller has none for it.
 */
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
        return FREUtils.call( context, () -> {
            String key = args[0].getAsString();
            // The bytes travel as a Base64 string.
            byte[] bytes = ((RemoteConfigContext) context).controller().getByteArray( key );
            // NO_WRAP leaves out line breaks, so the result is one unbroken string. For example,
            // bytes 01 02 03 become AQID.
            return bytes == null ? null : Base64.encodeToString( bytes, Base64.NO_WRAP );
        } );
    }
}
