// Plain stand-in for androidx.credentials (the sign-in service can't be had here): it answers as
// Google's credential provider for one device account, the one the system property
// googleidentity.account names. Its credential carries an ID token built from the request. A
// request limited to authorised accounts fails until that account has signed in once.
package androidx.credentials

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.concurrent.Executor

open class Credential( val type: String, val data: Bundle )

class CustomCredential( type: String, data: Bundle ) : Credential( type, data )

open class CredentialOption( val type: String, val requestData: Bundle )

class GetCredentialRequest( val credentialOptions: List<CredentialOption> )
{
    class Builder
    {
        private val _options = mutableListOf<CredentialOption>()

        fun addCredentialOption( option: CredentialOption ) = apply { _options.add( option ) }

        fun build() = GetCredentialRequest( _options )
    }
}

class GetCredentialResponse( val credential: Credential )

class ClearCredentialStateRequest

interface CredentialManagerCallback<R, E : Any>
{
    fun onResult( result: R )

    fun onError( e: E )
}

class CredentialManager private constructor()
{
    companion object
    {
        private val authorisedAccounts = mutableSetOf<String>()

        @JvmStatic
        fun create( context: Context ) = CredentialManager()
    }

    fun getCredentialAsync(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException> )
    {
        // The context and cancellationSignal are ignored here, so a cancelled request still calls
        // back, unlike the library, which cancels on the signal. Only the first credential option
        // is read.
        executor.execute {
            val account = System.getProperty( "googleidentity.account" )
            val option = request.credentialOptions.firstOrNull()?.requestData
            when
            {
                account == null || option == null ->
                    callback.onError( GetCredentialException( "NoCredentialException", "No credentials available" ) )
                option.getBoolean( "filterByAuthorizedAccounts" ) && account !in authorisedAccounts ->
                    callback.onError( GetCredentialException( "NoCredentialException", "No authorized credentials available" ) )
                else ->
                {
                    authorisedAccounts.add( account )
                    val payload = JSONObject()
                        .put( "iss", "https://accounts.google.com" )
                        .put( "aud", option.getString( "serverClientId" ) )
                        .put( "sub", account )
                        .put( "email", account )
                        .putOpt( "nonce", option.getString( "nonce" ) )
                    val idToken = listOf( "{\"alg\":\"none\",\"typ\":\"JWT\"}", payload.toString() ).joinToString( "." ) {
                        Base64.encodeToString( it.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP )
                    } + "."
                    val data = Bundle()
                    data.putString( "id", account )
                    data.putString( "idToken", idToken )
                    data.putString( "displayName", account.substringBefore( "@" ) )
                    callback.onResult( GetCredentialResponse( CustomCredential( GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data ) ) )
                }
            }
        }
    }

    fun clearCredentialStateAsync(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException> )
    {
        // Ignores the request and leaves authorisedAccounts unchanged, so an account that has
        // signed in stays authorised; the library asks each provider to clear its stored
        // credential state.
        executor.execute { callback.onResult( null ) }
    }
}
