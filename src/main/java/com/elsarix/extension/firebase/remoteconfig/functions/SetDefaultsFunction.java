/*
 * Turns a JSON object string into a flat key-to-value map for the controller's setDefaults, whose
 * result is passed back.
 */
package com.elsarix.extension.firebase.remoteconfig.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfigContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SetDefaultsFunction
        implements FREFunction
{
    @Override
    public FREObject call( FREContext context, FREObject[] args )
    {
        return FREUtils.call( context, () -> {
            JSONObject defaults = new JSONObject( args[0].getAsString() );
            Map<String, Object> map = new HashMap<String, Object>();
            // Only top-level keys are visited. For {"a":1,"b":"x"} the map holds a to 1 and b to
            // "x".
            for (Iterator<String> keys = defaults.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                // get returns nested objects and arrays as JSONObject and JSONArray, not as maps
                // or lists, and a JSON null as JSONObject.NULL, so those go into the map in that
                // form.
                map.put( key, defaults.get( key ) );
            }
            return ((RemoteConfigContext) context).controller().setDefaults( map );
        } );
    }
}
