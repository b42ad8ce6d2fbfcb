/*
 * Formats sign-in results and errors as JSON strings for events. putOpt skips null values, so
 * absent fields are left out of the object instead of written as null.
 */
package com.elsarix.extension.googleidentity.events

import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONArray
import org.json.JSONObject

object GoogleIdentityEvent
{
    fun formatForEvent( credential: GoogleIdTokenCredential?, authorisation: AuthorizationResult? ): String
    {
        // Short form: the ID token comes from the credential, the access token from the
        // authorisation, and no refresh token is set.
        return formatForEvent( credential, authorisation, credential?.idToken, null, authorisation?.accessToken )
    }

    fun formatForEvent( credential: GoogleIdTokenCredential?, authorisation: AuthorizationResult?, idToken: String?, refreshToken: String?, accessToken: String? ): String
    {
        return JSONObject()
            .putOpt( "id", credential?.id )
            .putOpt( "displayName", credential?.displayName )
            .putOpt( "idToken", idToken )
            .putOpt( "refreshToken", refreshToken )
            .putOpt( "accessToken", accessToken )
            .putOpt( "serverAuthCode", authorisation?.serverAuthCode )
            .putOpt( "grantedScopes", authorisation?.let { JSONArray( it.grantedScopes ) } )
            .toString()
    }

    fun formatErrorForEvent( message: String?, code: Int, description: String? = null ): String
    {
        // code is always written, even when it is zero. For message "x" and code 3 with no
        // description, the result is {"message":"x","code":3}.
        return JSONObject().putOpt( "message", message ).put( "code", code ).putOpt( "description", description ).toString()
    }
}
