/*
 * Builds the JSON text that an event carries as its level. A success payload holds the identifier
 * and optional data, and putOpt leaves the data key out when data is null. An error payload holds
 * the identifier, the error message and a numeric code.
 */
package com.elsarix.extension.inappupdates.events

import org.json.JSONObject

object InAppUpdatesEvent
{
    fun formatForEvent( identifier: String, data: JSONObject? ): String
    {
        return JSONObject().put( "identifier", identifier ).putOpt( "data", data ).toString()
    }

    fun formatForErrorEvent( identifier: String, message: String, code: Int ): String
    {
        return JSONObject().put( "identifier", identifier ).put( "error", message ).put( "code", code ).toString()
    }
}
