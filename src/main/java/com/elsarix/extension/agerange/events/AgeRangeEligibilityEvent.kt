/*
 * Builds eligibility event JSON with the keys identifier and isEligible. Errors reuse
 * AgeRangeEvent's format, so both kinds of error event have the same shape.
 */
package com.elsarix.extension.agerange.events

import org.json.JSONObject

object AgeRangeEligibilityEvent
{
    fun formatForEvent( identifier: String, isEligible: Boolean ): String
    {
        return JSONObject().put( "identifier", identifier ).put( "isEligible", isEligible ).toString()
    }

    fun formatForErrorEvent( identifier: String, code: Int, message: String ): String
    {
        return AgeRangeEvent.formatForErrorEvent( identifier, code, message )
    }
}
