package com.elsarix.extension.inappupdates

import android.content.Intent
import com.adobe.air.ActivityResultCallback
import com.adobe.air.AndroidActivityWrapper
import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.inappupdates.controller.InAppUpdatesController
import com.elsarix.extension.inappupdates.functions.CompleteUpdateFunction
import com.elsarix.extension.inappupdates.functions.GetAppUpdateInfoFunction
import com.elsarix.extension.inappupdates.functions.IsSupportedFunction
import com.elsarix.extension.inappupdates.functions.StartUpdateFlowForResultFunction
import com.elsarix.extension.inappupdates.functions.VersionFunction
import java.util.concurrent.CopyOnWriteArrayList

/**
 * AIR context for the In-App Updates functions. It hands the activity results it receives to the
 * registered listeners, so the update flow's result reaches the controller.
 */
class InAppUpdatesContext : FREContext(), IActivityResultExtensionContext, ActivityResultCallback
{
    private val _listeners = CopyOnWriteArrayList<ActivityStateListener>()
    private var _controller: InAppUpdatesController? = null

    init
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( this )
    }

    override fun getFunctions(): Map<String, FREFunction> = mapOf(
        "isSupported"              to IsSupportedFunction(),
        "version"                  to VersionFunction(),
        "getAppUpdateInfo"         to GetAppUpdateInfoFunction(),
        "startUpdateFlowForResult" to StartUpdateFlowForResultFunction(),
        "completeUpdate"           to CompleteUpdateFunction()
    )

    fun controller(): InAppUpdatesController
    {
        return _controller ?: InAppUpdatesController( this ).also {
            _controller = it
            registerActivityStateListener( it )
        }
    }

    override fun dispose()
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( this )
        _controller?.let {
            unregisterActivityStateListener( it )
            it.dispose()
        }
        _controller = null
    }

    override fun registerActivityStateListener( listener: ActivityStateListener )
    {
        _listeners.add( listener )
    }

    override fun unregisterActivityStateListener( listener: ActivityStateListener )
    {
        _listeners.remove( listener )
    }

    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent? )
    {
        _listeners.forEach { it.onActivityResult( requestCode, resultCode, data ) }
    }

    override fun dispatchEvent( code: String, level: String )
    {
        try
        {
            dispatchStatusEventAsync( code, level )
        }
        catch (e: Exception)
        {
        }
    }
}
