/*
 * Builds the JSON texts that the request events carry as their level.
 */
package com.elsarix.extension.agerange.events

import com.elsarix.extension.agerange.controller.AgeRangeResult
import org.json.JSONObject

object AgeRangeEvent
{
    fun formatForEvent( identifier: String, result: AgeRangeResult ): String
    {
        // putOpt skips null values, so a field the service did not give is absent rather than
        // null. A result with only lower 13 gives identifier plus ageLower 13 alone.
        return JSONObject()
            .put( "identifier", identifier )
            .putOpt( "ageLower", result.lower )
            .putOpt( "ageUpper", result.upper )
            .putOpt( "userStatus", result.status )
            .putOpt( "installId", result.identifier )
            .putOpt( "mostRecentApprovalDate", result.mostRecentApprovalTimestamp )
            .toString()
    }

    fun formatForErrorEvent( identifier: String, code: Int, message: String ): String
    {
        // The message can be empty text, as when a Google failure has no message.
        return JSONObject().put( "identifier", identifier ).put( "code", code ).put( "message", message ).toString()
    }
}
