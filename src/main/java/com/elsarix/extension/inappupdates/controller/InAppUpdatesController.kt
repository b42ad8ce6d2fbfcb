/*
 * Wraps the Play Core in-app update API and reports each outcome as an event sent through the
 * extension context, tagged with a random UUID that the caller gets back at once. getAppUpdateInfo
 * fetches update info and dispatches it as JSON. startUpdateFlowForResult fetches the same info,
 * registers this object for install state updates and launches the update flow with a fixed
 * request code. onStateUpdate and onActivityResult then report progress and outcome under the
 * identifier stored in _identifier. completeUpdate and dispose unregister the listener, so
 * progress events stop after either one.
 */
package com.elsarix.extension.inappupdates.controller

import android.app.Activity
import android.content.Intent
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.inappupdates.events.InAppUpdatesEvent
import com.elsarix.extension.inappupdates.events.StateUpdatedEvent
import com.elsarix.extension.inappupdates.utils.Errors
import com.elsarix.extension.inappupdates.utils.Logger
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import org.json.JSONObject
import java.util.UUID

/**
 * Implements InstallStateUpdatedListener so this instance can register itself with the
 * AppUpdateManager during a flow, and inherits the onActivityResult hook from
 * ActivityStateListener.
 */
class InAppUpdatesController
(
    extensionContext: IActivityResultExtensionContext
)
    : ActivityStateListener()
    , InstallStateUpdatedListener
{

    companion object
    {
        private const val TAG = "InAppUpdatesController"

        // Passed to the manager when the flow starts; onActivityResult ignores any result that
        // carries a different request code.
        private const val RC_START_UPDATE_FLOW = 332435;
    }

    val isSupported: Boolean get() = true


    private val _extContext = extensionContext


    fun version() = "1.0"


    //--------------------------------------------------------------------------
    //
    //  PUBLIC API
    //
    //--------------------------------------------------------------------------

    fun getAppUpdateInfo(): String
    {
        Logger.d(TAG, "getAppUpdateInfo()")

        // Kept in a local rather than the field, so concurrent info requests don't clash: each
        // callback captures its own identifier, and the caller receives it before the task
        // completes.
        val identifier = UUID.randomUUID().toString();

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            Logger.d(TAG, "getAppUpdateInfo: success")
            _extContext.dispatchEvent(
                "get_app_update_info_success",
                InAppUpdatesEvent.formatForEvent(
                    identifier, appUpdateInfoToJSON(appUpdateInfo)
                )
            )
        }
        appUpdateInfoTask.addOnFailureListener { e: Exception ->
            Logger.d(TAG, "getAppUpdateInfo: failure")
            _extContext.dispatchEvent(
                "get_app_update_info_failed",
                InAppUpdatesEvent.formatForErrorEvent( identifier, e.message ?: "", ActivityResult.RESULT_IN_APP_UPDATE_FAILED )
            )
        }

        return identifier
    }


    fun startUpdateFlowForResult( options: JSONObject ): String
    {
        Logger.d(TAG, "getAppUpdateInfo()")

        val identifier = UUID.randomUUID().toString();
        // Stored because onStateUpdate and onActivityResult get no identifier of their own; a
        // second call overwrites it, so later progress and results of an earlier flow are tagged
        // with the newer identifier.
        this._identifier = identifier

        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // Registration comes before the flow starts, so install state updates from the start of
        // the flow reach onStateUpdate. Exceptions go to Errors and, as a failed info task does,
        // dispatch in_app_update_failed for this identifier.
        val updateFailed = { e: Exception ->
            _extContext.dispatchEvent(
                "in_app_update_failed",
                InAppUpdatesEvent.formatForErrorEvent( identifier, e.message ?: "", ActivityResult.RESULT_IN_APP_UPDATE_FAILED )
            )
        }
        // Runs only on a successful info fetch, and optBoolean reads a missing key as false:
        // options {} start a FLEXIBLE flow, while {"immediate":true} starts an IMMEDIATE one.
        val startUpdateFlow = { appUpdateInfo: AppUpdateInfo ->
            try
            {
                // Use an immediate update when requested, otherwise a flexible one
                val updateType = if (options.optBoolean( "immediate", false )) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
                appUpdateManager.registerListener(this)
                appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo, updateType, _extContext.activity, RC_START_UPDATE_FLOW
                )
            }
            catch ( e: Exception )
            {
                Errors.handleException( e );
                updateFailed( e )
            }
        }
        // Only one of the two listeners fires for a given task, so a failed info fetch goes
        // straight to updateFailed and never registers the install state listener.
        appUpdateInfoTask.addOnSuccessListener(startUpdateFlow)
        appUpdateInfoTask.addOnFailureListener(updateFailed)

        // Same value as the local identifier, since the field was set earlier in this call.
        return _identifier
    }


    fun completeUpdate()
    {
        Logger.d(TAG, "completeUpdate()")
        try
        {
            // Unregistering first means no further state_updated events follow the install
            // request; an exception from either call goes only to Errors and dispatches no event.
            appUpdateManager.unregisterListener(this)
            appUpdateManager.completeUpdate()
        }
        catch ( e: Exception )
        {
            Errors.handleException( e );
        }
    }

    // Listens to install state updates during the update flow:
    override fun onStateUpdate(state: InstallState)
    {
        Logger.d(TAG, "onStateUpdate()")
        try
        {
            Logger.d(TAG, "onStateUpdate: install status: %d",  state.installStatus() );
            Logger.d(TAG, "onStateUpdate: install bytesDownloaded: %d", state.bytesDownloaded() );
            Logger.d(TAG, "onStateUpdate: install totalBytesToDownload: %d", state.totalBytesToDownload() );
            // Every status change, such as a download progress tick, sends the whole InstallState
            // to StateUpdatedEvent under the identifier of the most recently started flow; the log
            // lines above only trace it.
            _extContext.dispatchEvent(
                "state_updated",
                StateUpdatedEvent.formatForEvent(
                    _identifier, state
                )
            )
        }
        catch ( e: Exception )
        {
            Errors.handleException( e );
        }
    }


    //--------------------------------------------------------------------------
    //
    //  PRIVATE TASK LISTENERS
    //
    //--------------------------------------------------------------------------

    /** Handling the activity result after the in-app update flow is done */
    override fun onActivityResult( requestCode: Int, resultCode: Int, intent: Intent? )
    {
        // Results from any other activity request pass through untouched.
        if (requestCode == RC_START_UPDATE_FLOW)
        {
            val message = ""

            Logger.d(TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, message )

            // A result code other than these three dispatches nothing, so the caller gets no
            // completion event for it.
            when (resultCode)
            {
                Activity.RESULT_OK -> _extContext.dispatchEvent(
                    "in_app_update_complete",
                    InAppUpdatesEvent.formatForEvent( _identifier, null )
                )
                Activity.RESULT_CANCELED -> _extContext.dispatchEvent(
                    "in_app_update_cancelled",
                    InAppUpdatesEvent.formatForErrorEvent(
                        _identifier, "User cancelled", resultCode
                    )
                )
                ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> _extContext.dispatchEvent(
                    "in_app_update_failed",
                    InAppUpdatesEvent.formatForErrorEvent(
                        _identifier, "Update failed", resultCode
                    )
                )
            }
        }
    }



    //--------------------------------------------------------------------------
    //
    //  UTILS
    //
    //--------------------------------------------------------------------------

    fun appUpdateInfoToJSON(appUpdateInfo: AppUpdateInfo): JSONObject
    {
        // Nested under updateTypeAllowed, giving for example {"flexible":true,"immediate":false}
        // when only a flexible update may run.
        val flags = JSONObject()
        flags.putOpt( "flexible", appUpdateInfo.isUpdateTypeAllowed( AppUpdateType.FLEXIBLE ) )
        flags.putOpt( "immediate", appUpdateInfo.isUpdateTypeAllowed( AppUpdateType.IMMEDIATE ) )

        val output = JSONObject()
        // putOpt drops null values, so a nullable field such as clientVersionStalenessDays is left
        // out of the JSON when the library has no value, instead of being written as null.
        output.putOpt( "updateAvailability", appUpdateInfo.updateAvailability() )
        output.putOpt( "updatePriority", appUpdateInfo.updatePriority() )
        output.putOpt( "clientVersionStalenessDays", appUpdateInfo.clientVersionStalenessDays() )
        output.putOpt( "bytesDownloaded", appUpdateInfo.bytesDownloaded() )
        output.putOpt( "totalBytesToDownload", appUpdateInfo.totalBytesToDownload() )
        output.putOpt( "availableVersionCode", appUpdateInfo.availableVersionCode() )
        output.putOpt( "installStatus", appUpdateInfo.installStatus() )
        output.putOpt( "packageName", appUpdateInfo.packageName() )
        output.putOpt( "updateTypeAllowed", flags )

        return output
    }


    // Leaves the manager and the stored identifier in place; it only stops install state updates
    // from reaching onStateUpdate.
    fun dispose()
    {
        appUpdateManager.unregisterListener(this)
    }


    //--------------------------------------------------------------------------
    //
    //  VARIABLES
    //
    //--------------------------------------------------------------------------

    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create( extensionContext.activity.applicationContext )
    // Holds the identifier of the latest startUpdateFlowForResult call and is shared by
    // onStateUpdate and onActivityResult.
    private var _identifier: String = ""

}
