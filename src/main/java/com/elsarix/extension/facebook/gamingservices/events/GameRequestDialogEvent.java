/*
 * Formats the JSON texts that game request dialog events carry. The friend finder error event uses
 * the error format too.
 */
package com.elsarix.extension.facebook.gamingservices.events;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class GameRequestDialogEvent
{
    public static String formatForEvent( String requestId, List<String> recipients )
    {
        try
        {
            return new JSONObject().put( "requestId", requestId ).put( "recipients", new JSONArray( recipients ) ).toString();
        }
        catch (JSONException e)
        {
            // Falling back to {} keeps the level valid JSON even when building fails.
            return "{}";
        }
    }

    public static String formatErrorForEvent( int code, String message )
    {
        try
        {
            // A null message leaves the key out, so a listener may receive only code.
            return new JSONObject().put( "code", code ).put( "message", message ).toString();
        }
        catch (JSONException e)
        {
            return "{}";
        }
    }
}
