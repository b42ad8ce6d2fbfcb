// Plain stand-in for Google's Identity authorization API (the sign-in service can't be had here).
// Scopes already granted to the device account (googleidentity.account) are authorised at once;
// others need a resolution: a PendingIntent to the consent screen. The consent screen's result
// Intent lists the scopes granted ("grantedScopes"); with offline access the result carries a
// server auth code.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.common.api.Scope
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class AuthorizationRequest( val requestedScopes: List<Scope>, val offlineAccessClientId: String? )
{
    companion object
    {
        @JvmStatic
        fun builder() = Builder()
    }

    class Builder
    {
        private var _scopes: List<Scope> = emptyList()
        private var _offlineAccessClientId: String? = null

        fun setRequestedScopes( scopes: List<Scope> ) = apply { _scopes = scopes }

        fun requestOfflineAccess( serverClientId: String ) = apply { _offlineAccessClientId = serverClientId }

        fun build() = AuthorizationRequest( _scopes, _offlineAccessClientId )
    }
}

class AuthorizationResult( val accessToken: String?, val serverAuthCode: String?, val grantedScopes: List<String>, val pendingIntent: PendingIntent? )
{
    fun hasResolution() = pendingIntent != null
}

class AuthorizationClient internal constructor( private val _activity: Activity )
{
    companion object
    {
        private val grantedScopes = mutableMapOf<String, MutableSet<String>>()
        private var pendingRequest: AuthorizationRequest? = null
    }

    fun authorize( request: AuthorizationRequest ): Task<AuthorizationResult>
    {
        val account = System.getProperty( "googleidentity.account" ) ?: return Tasks.forException( IllegalStateException( "No account on this device" ) )
        val granted = grantedScopes.getOrPut( account ) { mutableSetOf() }
        if (granted.containsAll( request.requestedScopes.map { it.scopeUri } )) return Tasks.forResult( grantedResult( request, granted ) )
        pendingRequest = request
        val consent = Intent( "com.google.android.gms.auth.CONSENT" ).putExtra( "scopes", request.requestedScopes.map { it.scopeUri }.toTypedArray() )
        return Tasks.forResult( AuthorizationResult( null, null, emptyList(), PendingIntent.getActivity( _activity, 0, consent, PendingIntent.FLAG_IMMUTABLE ) ) )
    }

    fun getAuthorizationResultFromIntent( intent: Intent? ): AuthorizationResult
    {
        val request = pendingRequest ?: throw IllegalStateException( "No authorization is pending" )
        val granted = grantedScopes.getOrPut( System.getProperty( "googleidentity.account" ) ) { mutableSetOf() }
        // A null intent, or one without grantedScopes, still yields a result with a fresh token
        // here; the library throws ApiException when the intent reports no authorisation.
        intent?.getStringArrayExtra( "grantedScopes" )?.let { granted.addAll( it ) }
        pendingRequest = null
        return grantedResult( request, granted )
    }

    private fun grantedResult( request: AuthorizationRequest, granted: Set<String> ) = AuthorizationResult(
        "ya29." + UUID.randomUUID(),
        request.offlineAccessClientId?.let { "4/" + UUID.randomUUID() },
        granted.toList(),
        null
    )
}

object Identity
{
    @JvmStatic
    fun getAuthorizationClient( activity: Activity ) = AuthorizationClient( activity )
}
