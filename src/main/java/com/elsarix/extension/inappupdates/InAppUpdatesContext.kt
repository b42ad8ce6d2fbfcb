/*
 * Maps the In-App Updates function names to their function objects and keeps one
 * InAppUpdatesController. The controller is created lazily and added to the base class's activity
 * state listeners at creation, so each controller is registered only once. Dispose clears the
 * cached controller, so a later controller() call builds and registers a new one.
 */
package com.elsarix.extension.inappupdates

import com.adobe.fre.FREFunction
import com.elsarix.core.ActivityResultExtensionContext
import com.elsarix.extension.inappupdates.controller.InAppUpdatesController
import com.elsarix.extension.inappupdates.functions.CompleteUpdateFunction
import com.elsarix.extension.inappupdates.functions.GetAppUpdateInfoFunction
import com.elsarix.extension.inappupdates.functions.IsSupportedFunction
import com.elsarix.extension.inappupdates.functions.StartUpdateFlowForResultFunction
import com.elsarix.extension.inappupdates.functions.VersionFunction

/**
 * AIR context for the In-App Updates functions. The controller is registered for activity results,
 * so the update flow's result reaches it.
 */
class InAppUpdatesContext : ActivityResultExtensionContext()
{
    private var _controller: InAppUpdatesController? = null

    override fun getFunctions(): Map<String, FREFunction> = mapOf(
        "isSupported"              to IsSupportedFunction(),
        "version"                  to VersionFunction(),
        "getAppUpdateInfo"         to GetAppUpdateInfoFunction(),
        "startUpdateFlowForResult" to StartUpdateFlowForResultFunction(),
        "completeUpdate"           to CompleteUpdateFunction()
    )

    fun controller(): InAppUpdatesController
    {
        // The cached controller is returned when present. Only a newly built one is stored and
        // registered.
        return _controller ?: InAppUpdatesController( this ).also {
            _controller = it
            registerActivityStateListener( it )
        }
    }

    override fun dispose()
    {
        // The base context is disposed before the controller here, so the controller's dispose
        // runs after the base class's own teardown.
        super.dispose()
        _controller?.dispose()
        _controller = null
    }
}
