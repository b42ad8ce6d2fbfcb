/*
 * Subclasses supply check and the fake setters. Each request here draws a random UUID, starts
 * check, and returns the UUID before any answer arrives.
 */
package com.elsarix.extension.agerange.controller

import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.agerange.events.AgeRangeEligibilityEvent
import com.elsarix.extension.agerange.events.AgeRangeEvent
import java.util.UUID

/**
 * Turns a service's answer into the request and eligibility events.
 */
abstract class AgeRangeServiceController( protected val _extContext: IActivityResultExtensionContext )
    : IAgeRangeController
{
    /** Asks the service; exactly one of the two callbacks runs, later. */
    protected abstract fun check( onResult: (AgeRangeResult) -> Unit, onError: (code: Int, message: String) -> Unit )

    override fun requestAgeRange(): String
    {
        // A fresh identifier per call lets ActionScript tell apart the outcomes of overlapping
        // requests, since they all share the same event codes.
        val identifier = UUID.randomUUID().toString()
        check( { result ->
            _extContext.dispatchEvent( "requestagerange_complete", AgeRangeEvent.formatForEvent( identifier, result ) )
        }, { code, message ->
            _extContext.dispatchEvent( "requestagerange_error", AgeRangeEvent.formatForErrorEvent( identifier, code, message ) )
        } )
        return identifier
    }

    override fun isEligibleForAgeRange(): String
    {
        val identifier = UUID.randomUUID().toString()
        // Eligibility only asks whether a status is present. A result with status verified gives
        // isEligible true, and one with a null status gives false whatever its ages.
        check( { result ->
            _extContext.dispatchEvent( "iseligibleforagerange_complete", AgeRangeEligibilityEvent.formatForEvent( identifier, result.status != null ) )
        }, { code, message ->
            _extContext.dispatchEvent( "iseligibleforagerange_error", AgeRangeEligibilityEvent.formatForErrorEvent( identifier, code, message ) )
        } )
        return identifier
    }

    // Nothing to release here; a subclass may override this.
    override fun dispose()
    {
    }
}
