/*
 * AIR context for the Age Range extension. It maps each ActionScript function name to a function
 * class and keeps the one controller that all those functions call. The controller is built on the
 * first function call. dispose unsubscribes from activity results before releasing the controller.
 */
package com.elsarix.extension.agerange

import com.adobe.fre.FREFunction
import com.elsarix.core.ActivityResultExtensionContext
import com.elsarix.extension.agerange.controller.AgeRangeController
import com.elsarix.extension.agerange.functions.ClearFakeAgeRangeResultFunction
import com.elsarix.extension.agerange.functions.DisposeFunction
import com.elsarix.extension.agerange.functions.InitialiseFunction
import com.elsarix.extension.agerange.functions.IsEligibleForAgeRangeFunction
import com.elsarix.extension.agerange.functions.IsInitialisedFunction
import com.elsarix.extension.agerange.functions.IsServiceSupportedFunction
import com.elsarix.extension.agerange.functions.IsSupportedFunction
import com.elsarix.extension.agerange.functions.RequestAgeRangeFunction
import com.elsarix.extension.agerange.functions.SetFakeAgeRangeErrorFunction
import com.elsarix.extension.agerange.functions.SetFakeAgeRangeResultFunction

/**
 * AIR context for the Age Range functions. The controller is registered for activity results.
 */
class AgeRangeContext : ActivityResultExtensionContext()
{
    private var _controller: AgeRangeController? = null

    /**
     * The map holds one entry per name. These names are the only ones ActionScript can call on
     * this context.
     */
    override fun getFunctions(): Map<String, FREFunction> = mapOf(
        "isSupported"             to IsSupportedFunction(),
        "isServiceSupported"      to IsServiceSupportedFunction(),
        "initialise"              to InitialiseFunction(),
        "isInitialised"           to IsInitialisedFunction(),
        "dispose"                 to DisposeFunction(),
        "isEligibleForAgeRange"   to IsEligibleForAgeRangeFunction(),
        "requestAgeRange"         to RequestAgeRangeFunction(),
        "setFakeAgeRangeResult"   to SetFakeAgeRangeResultFunction(),
        "clearFakeAgeRangeResult" to ClearFakeAgeRangeResultFunction(),
        "setFakeAgeRangeError"    to SetFakeAgeRangeErrorFunction()
    )

    fun controller(): AgeRangeController
    {
        // Registration happens in the same step as creation, so the controller joins the listeners
        // exactly once. Later calls return the cached instance.
        return _controller ?: AgeRangeController( this ).also {
            _controller = it
            registerActivityStateListener( it )
        }
    }

    override fun dispose()
    {
        // super.dispose empties the listener list, so the old controller gets no more results. The
        // next controller() call builds and registers a new one.
        super.dispose()
        _controller?.dispose()
        _controller = null
    }
}
