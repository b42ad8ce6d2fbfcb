// Plain stand-in for Google's googleid library (the sign-in service can't be had here): the two
// request options and the ID token credential.
package com.google.android.libraries.identity.googleid

import android.os.Bundle
import androidx.credentials.CredentialOption

class GetGoogleIdOption( requestData: Bundle ) : CredentialOption( GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData )
{
    class Builder
    {
        // An unset filter reads as false in this stub's CredentialManager, while the library's
        // builder filters by authorised accounts unless told not to.
        private val _data = Bundle()

        fun setFilterByAuthorizedAccounts( filter: Boolean ) = apply { _data.putBoolean( "filterByAuthorizedAccounts", filter ) }

        fun setServerClientId( serverClientId: String ) = apply { _data.putString( "serverClientId", serverClientId ) }

        fun setAutoSelectEnabled( autoSelect: Boolean ) = apply { _data.putBoolean( "autoSelectEnabled", autoSelect ) }

        fun setNonce( nonce: String? ) = apply { _data.putString( "nonce", nonce ) }

        fun build() = GetGoogleIdOption( _data )
    }
}

class GetSignInWithGoogleOption( requestData: Bundle ) : CredentialOption( GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, requestData )
{
    class Builder( serverClientId: String )
    {
        private val _data = Bundle().apply { putString( "serverClientId", serverClientId ) }

        fun setNonce( nonce: String? ) = apply { _data.putString( "nonce", nonce ) }

        fun build() = GetSignInWithGoogleOption( _data )
    }
}

class GoogleIdTokenParsingException( cause: Throwable? ) : Exception( cause?.message, cause )

class GoogleIdTokenCredential private constructor( val id: String, val idToken: String, val displayName: String? )
{
    companion object
    {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"

        @JvmStatic
        fun createFrom( data: Bundle ): GoogleIdTokenCredential
        {
            val id = data.getString( "id" )
            val idToken = data.getString( "idToken" )
            if (id == null || idToken == null) throw GoogleIdTokenParsingException( IllegalArgumentException( "The bundle holds no ID token" ) )
            return GoogleIdTokenCredential( id, idToken, data.getString( "displayName" ) )
        }
    }
}
