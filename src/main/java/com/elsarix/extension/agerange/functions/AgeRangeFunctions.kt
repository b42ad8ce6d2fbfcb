/*
 * The ActionScript-callable functions of the Age Range extension. Each one casts its context,
 * fetches the context's controller, and makes one call inside FREUtils.call. Calls that return
 * nothing come back as null. A wrong context type or a missing argument throws inside the body and
 * is reported as an extension:error event.
 */
package com.elsarix.extension.agerange.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.agerange.AgeRangeContext

// One function class for each controller call; the context maps them to the names ActionScript calls.

class ClearFakeAgeRangeResultFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().clearFakeAgeRangeResult() }
}

class DisposeFunction : FREFunction
{
    // Disposes the controller but leaves it cached in the context, so later calls reach that same
    // instance. If no controller exists yet, one is created just to be disposed.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().dispose() }
}

class InitialiseFunction : FREFunction
{
    // args[0] must be present. With no arguments the index fails, and the call gives an error
    // event and null.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().initialise( args[0].asString ) }
}

class IsEligibleForAgeRangeFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().isEligibleForAgeRange() }
}

class IsInitialisedFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().isInitialised }
}

class IsServiceSupportedFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().isServiceSupported( args[0].asString ) }
}

class IsSupportedFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().isSupported }
}

class RequestAgeRangeFunction : FREFunction
{
    // The identifier string comes back as the result at once, and the event with the same
    // identifier follows later.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().requestAgeRange() }
}

class SetFakeAgeRangeErrorFunction : FREFunction
{
    // asInt reads the ActionScript number as the fake error code.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as AgeRangeContext).controller().setFakeAgeRangeError( args[0].asInt ) }
}

class SetFakeAgeRangeResultFunction : FREFunction
{
    // Unlike the other functions, getOrNull turns missing trailing arguments into null instead of
    // failing. The time arrives as a Number, so 1.5E12 becomes 1500000000000, with any fraction
    // dropped by toLong.
    override fun call( context: FREContext, args: Array<FREObject?> ) = FREUtils.call( context ) {
        // Arguments: lower, upper, status, install identifier, most recent approval time (ms); each may be null.
        (context as AgeRangeContext).controller().setFakeAgeRangeResult(
            args.getOrNull( 0 )?.asInt,
            args.getOrNull( 1 )?.asInt,
            args.getOrNull( 2 )?.asString,
            args.getOrNull( 3 )?.asString,
            args.getOrNull( 4 )?.asDouble?.toLong()
        )
    }
}
