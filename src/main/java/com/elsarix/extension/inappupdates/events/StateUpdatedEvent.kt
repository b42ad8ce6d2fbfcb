/*
 * Turns a Play Core InstallState into the JSON text of a state_updated event. It tags the state
 * with the request identifier so that a listener can match download progress to the flow that
 * produced it. The tests expect installStatus to follow the identifier, for example
 * "installStatus":11.
 */
package com.elsarix.extension.inappupdates.events

import com.google.android.play.core.install.InstallState
import org.json.JSONObject

object StateUpdatedEvent
{
    fun formatForEvent( identifier: String, state: InstallState ): String
    {
        return JSONObject()
            .put( "identifier", identifier )
            .put( "installStatus", state.installStatus() )
            .put( "installErrorCode", state.installErrorCode() )
            .put( "bytesDownloaded", state.bytesDownloaded() )
            .put( "totalBytesToDownload", state.totalBytesToDownload() )
            .put( "packageName", state.packageName() )
            .toString()
    }
}
