/*
 * Builds the JSON text for events. A state code becomes {"state":n}, so 2 gives {"state":2}, and a
 * config update's changed keys become a JSON array under updatedKeys.
 */
package com.elsarix.extension.firebase.remoteconfig.events;

import com.google.firebase.remoteconfig.ConfigUpdate;

import org.json.JSONArray;

public class FirebaseRemoteConfigEvent
{
    public static String formatForEvent( int state )
    {
        return "{\"state\":" + state + "}";
    }

    public static String formatForUpdateEvent( ConfigUpdate configUpdate )
    {
        return "{\"updatedKeys\":" + new JSONArray( configUpdate.getUpdatedKeys() ) + "}";
    }
}
