/*
 * Adapts each ActionScript call into one call on the controller held by InAppUpdatesContext. Every
 * body runs inside FREUtils.call, and the body's value is what the caller receives. For
 * getAppUpdateInfo and startUpdateFlowForResult that value is a request identifier, and the tests
 * later find the same identifier inside the events those requests produce. No function keeps state
 * of its own: all state lives behind controller().
 */
package com.elsarix.extension.inappupdates.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.inappupdates.InAppUpdatesContext
import org.json.JSONObject

// One function class for each controller call; the context maps them to the names ActionScript calls.

class CompleteUpdateFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as InAppUpdatesContext).controller().completeUpdate() }
}

class GetAppUpdateInfoFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as InAppUpdatesContext).controller().getAppUpdateInfo() }
}

class IsSupportedFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as InAppUpdatesContext).controller().isSupported }
}

class StartUpdateFlowForResultFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) = FREUtils.call( context ) {
        // The first argument must be JSON object text, for example "{}" or "{\"immediate\":
        // true}". If the argument is missing or is not a JSON object, parsing throws here, inside
        // the FREUtils.call block, before the controller is reached.
        val options = JSONObject( args[0].asString )
        (context as InAppUpdatesContext).controller().startUpdateFlowForResult( options )
    }
}

class VersionFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as InAppUpdatesContext).controller().version() }
}
