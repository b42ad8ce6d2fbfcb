/*
 * Drives Google sign-in for an extension in two stages: Credential Manager obtains a Google ID
 * token credential, then the Play services authorization client grants the configured scopes and,
 * if asked, a server auth code. setup must run first, since nearly every other call reads the
 * stored options. signIn and signInSilently pass their results to handleSignIn, which calls
 * requestAuthorisation; that either finishes at once or opens a consent screen whose answer comes
 * back through onActivityResult. Methods return only whether work was started, and outcomes arrive
 * as googleidentity events. The in-memory credential and authorization plus a persisted signed_in
 * preference flag decide isSignedIn, and getToken posts the auth code or a given refresh token to
 * Google's OAuth token endpoint over OkHttp.
 */
package com.elsarix.extension.googleidentity.controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialException
import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.DebugUtil
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.googleidentity.GoogleIdentity
import com.elsarix.extension.googleidentity.events.GoogleIdentityEvent
import com.elsarix.extension.googleidentity.utils.Errors
import com.elsarix.extension.googleidentity.utils.Logger
import com.google.android.gms.auth.api.identity.AuthorizationRequest
import com.google.android.gms.auth.api.identity.AuthorizationResult
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.util.Strings
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.squareup.okhttp.Callback
import com.squareup.okhttp.FormEncodingBuilder
import com.squareup.okhttp.OkHttpClient
import com.squareup.okhttp.Request
import com.squareup.okhttp.Response
import org.json.JSONObject
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Extends ActivityStateListener so that the consent screen's result reaches onActivityResult. The
 * extension context supplies the activity, event dispatch and the listener registration that
 * dispose undoes.
 */
class GoogleIdentityController( private val _extContext: IActivityResultExtensionContext )
    : ActivityStateListener()
{

    //
    //  Constants

    companion object
    {
        internal const val TAG: String = "GoogleIdentityController"

        // Request code passed with the consent intent and matched in onActivityResult, so that
        // results belonging to other requests are ignored.
        private const val REQUEST_AUTHORIZE                     = 5432346

    }



    fun version(): String
    {
        return "1.0.0"
    }
    /**
     * Unregisters the activity listener and shuts down the callback executor, so the controller
     * should not be used after this call.
     */
    fun dispose()
    {
        _extContext.unregisterActivityStateListener(this)
        _executor.shutdown()
    }



    //
    //  Member variables
    private var _options: GoogleIdentityOptions? = null
    /**
     * Created from the activity at construction time, so the extension context must already hold
     * an activity when the controller is built.
     */
    private var _credentialManager: CredentialManager = CredentialManager.create(_extContext.activity)
    /**
     * Parsed ID token credential, set by handleSignIn and cleared by clearSignInState. isSignedIn
     * requires it.
     */
    private var _credential: GoogleIdTokenCredential? = null
    /**
     * Scope grant from requestAuthorisation or onActivityResult. Sign-in is only reported once
     * this is set, and getToken reads its server auth code.
     */
    private var _authorisation: AuthorizationResult? = null
    /**
     * A single thread runs every Credential Manager callback in order, so handleSignIn and the
     * sign-out handlers never run at the same time as each other.
     */
    private val _executor = Executors.newSingleThreadExecutor()



    fun setup( options: GoogleIdentityOptions ) : Boolean
    {
        Logger.d(TAG, "setup( %s )", options.toString() )

        // Rejects a server client ID that is empty or only whitespace, with error code 0, and
        // keeps any earlier options.
        if (Strings.isEmptyOrWhitespace(options.serverClientID))
        {
            _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent("serverClientID is required", 0))
            return false
        }

        _options = options

        // A silent attempt is made only when an earlier session left the signed_in flag set.
        // Without the flag, setup completes at once.
        if (options.attemptSilentSignIn)
        {
            val context = _extContext.activity!!
            if (hasUserSignedInBefore(context))
            {
                // setupcomplete is sent from both callbacks, so it fires once the attempt ends
                // either way. Because handleSignIn only starts authorization, the signin event may
                // arrive after setupcomplete. A failed silent attempt sends no error event.
                signInSilentlyImpl( { result ->
                    handleSignIn(result)
                    _extContext.dispatchEvent("googleidentity:setupcomplete", "{}")
                }, { e ->
                    _extContext.dispatchEvent("googleidentity:setupcomplete", "{}")
                } )
                return true
            }
        }

        _extContext.dispatchEvent("googleidentity:setupcomplete", "{}")
        return true
    }




    //
    //  SIGN IN

    fun signIn() : Boolean
    {
        Logger.d(TAG, "signIn()")
        try
        {
            // When a credential is already held, no picker is shown. checkSignInState reports
            // sign-in again or finishes the missing authorization, and true is returned.
            if (checkSignInState()) return true

            // Uses the Sign in with Google button flow, which lets the user choose any account
            // instead of only ones already authorized for the app.
            val googleIdOption: GetSignInWithGoogleOption.Builder =
                    GetSignInWithGoogleOption.Builder(_options!!.serverClientID)
            // The nonce is attached only when one was configured and is not blank, and the same
            // rule is used for silent sign-in.
            if (!Strings.isEmptyOrWhitespace(_options?.nonce))
                {
                    googleIdOption.setNonce(_options?.nonce)
                }

            val builder: GetCredentialRequest.Builder = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption.build()
                    )

            // Callbacks run on the controller's single-thread executor, not the UI thread, so
            // handleSignIn and event dispatch happen off the main thread.
            _credentialManager.getCredentialAsync(
                    context = _extContext.activity!!,
                    request = builder.build(),
                    cancellationSignal = null,
                    executor = _executor,
                    callback = (object: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
                    {
                        override fun onError(e: GetCredentialException)
                        {
                            Logger.d(TAG, "signIn::onError: %s ", e.errorMessage)
                            // Error code 1 marks a failure to get a credential, which includes the
                            // user cancelling the picker.
                            _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message, 1))
                        }
                        override fun onResult(result: GetCredentialResponse)
                        {
                            Logger.d(TAG, "signIn::onResult: [%s]:%s ", result.credential.type, DebugUtil.bundleToString(result.credential.data))
                            handleSignIn(result)
                        }

                    } )
            )
        }
        catch (e: Exception)
        {
            // Reached, for example, when setup never stored options and the forced unwrap fails.
            // The sign-in request is then never started, and the caller gets false.
            Errors.handleException(e)
            return false
        }

        return true
    }




    fun signInSilently( ) : Boolean
    {
        Logger.d(TAG, "signInSilently()")
        try
        {
            if (checkSignInState()) return true

            // Fails early when setup has not been completed
            val serverClientID: String = _options!!.serverClientID

            // Unlike the silent attempt in setup, failures here are reported to the caller as
            // error events with code 1.
            signInSilentlyImpl( { result ->
                Logger.d(TAG, "signInSilently::onResult: [%s]:%s ", result.credential.type, DebugUtil.bundleToString(result.credential.data))
                handleSignIn(result)
            }, { e ->
                Logger.d(TAG, "signInSilently::onError: %s ", e.errorMessage)
                _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message, 1))
            } )
        }
        catch (e: Exception)
        {
            Errors.handleException(e)
            return false
        }

        return true
    }




    /**
     * Returns false only if building or starting the request throws. The credential outcome goes
     * to exactly one of the two lambdas on the executor thread.
     */
    fun signInSilentlyImpl( onComplete: (result: GetCredentialResponse)->Unit, onError: (e: GetCredentialException)->Unit ) : Boolean
    {
        Logger.d(TAG, "signInSilentlyImpl()")

        try
        {
            // Filtering to authorized accounts limits this to accounts that already signed in to
            // this app. Auto-select then skips the chooser when exactly one such account is found.
            val googleIdOption: GetGoogleIdOption.Builder =
                    GetGoogleIdOption.Builder()
                            .setFilterByAuthorizedAccounts(true)    //  Set this to false to for sign up
                            .setServerClientId(_options!!.serverClientID)
                            .setAutoSelectEnabled(true) //  Automatically select the credential
            if (!Strings.isEmptyOrWhitespace(_options?.nonce))
            {
                googleIdOption.setNonce(_options?.nonce)

            }

            val builder: GetCredentialRequest.Builder = GetCredentialRequest.Builder()
                    .addCredentialOption(googleIdOption.build()
                    )

            _credentialManager.getCredentialAsync(
                    context = _extContext.activity!!,
                    request = builder.build(),
                    cancellationSignal = null,
                    executor = _executor,
                    callback = SignInSilentlyImplCallback(
                            onError,
                            onComplete
                    )
            )
        }
        catch (e: Exception)
        {
            Errors.handleException(e)
            return false
        }

        return true
    }



    /**
     * Adapts the two lambdas to the Credential Manager callback interface. Errors go to onError
     * and responses go to onComplete.
     */
    internal class SignInSilentlyImplCallback constructor(
            val onError: (e: GetCredentialException)->Unit,
            val onComplete: (result: GetCredentialResponse)->Unit
    ) : CredentialManagerCallback<GetCredentialResponse, GetCredentialException>
    {

        override fun onError(e: GetCredentialException)
        {
            onError.invoke(e)
        }
        override fun onResult(result: GetCredentialResponse)
        {
            onComplete(result)
        }

    }



    /**
     * Returns true when a sign-in is already held, so callers skip a new credential request. If
     * the credential exists but the authorization does not, it restarts authorization, whose
     * outcome arrives later as an event.
     */
    private fun checkSignInState() : Boolean
    {
        Logger.d(TAG, "checkSignInState()")
        if (isSignedIn())
        {
            when (_authorisation)
            {
                null    -> requestAuthorisation()
                else    ->
                {
                    Logger.d(TAG, "checkSignInState::Already signed in")
                    markUserSignInState(true, _extContext.activity!!)
                    _extContext.dispatchEvent("googleidentity:signin", GoogleIdentityEvent.formatForEvent(_credential, _authorisation))
                }
            }
            return true
        }
        return false
    }



    /**
     * Resets the persisted flag together with the credential and authorization, so isSignedIn is
     * false afterwards. The options are kept, so sign-in can run again without setup.
     */
    private fun clearSignInState()
    {
        markUserSignInState(false, _extContext.activity!!)
        _credential = null
        _authorisation = null
    }




    /**
     * All three conditions must hold. After a process restart the flag may still be true while the
     * in-memory credential is null, so this returns false until a new sign-in sets the credential.
     */
    public fun isSignedIn() : Boolean
    {
        val context = _extContext.activity!!
        return hasUserSignedInBefore(context)
                && _options != null
                && _credential != null
    }




    //
    //  SIGN OUT

    public fun signOut() : Boolean
    {
        Logger.d(TAG, "signOut()")
        try {
            // Both callbacks clear the local state, so the local session ends even when clearing
            // the provider's credential state fails. That failure is reported with error code 3.
            _credentialManager.clearCredentialStateAsync(
                    request = ClearCredentialStateRequest(),
                    cancellationSignal = null,
                    executor = _executor,
                    callback = object: CredentialManagerCallback<Void?, ClearCredentialException>
                    {

                        override fun onError(e: ClearCredentialException)
                        {
                            Logger.d(TAG, "signOut::onError: %s", e.message)
                            clearSignInState()
                            _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message, 3))
                        }
                        override fun onResult(result: Void?)
                        {
                            Logger.d(TAG, "signOut::onResult")
                            clearSignInState()
                            _extContext.dispatchEvent("googleidentity:signout", "{}")
                        }

                    }

            )
        } catch (e: Exception) {
            Errors.handleException(e)
            return false
        }
        return true
    }




    //
    //  Get token
    public fun disconnect(): Boolean
    {
        // Only logs and returns false.
        Logger.d(TAG, "disconnect()")
        return false
    }


    public fun getUserJSONString(): String
    {
        Logger.d(TAG, "getUserJSONString()")

        // Either value may be null, for example before sign-in or after sign-out, and both are
        // formatted as they stand.
        return GoogleIdentityEvent.formatForEvent(_credential, _authorisation)
    }


    /**
     * Returns true once the HTTP request is queued, and the result arrives later as token:updated
     * or token:failed. It returns false without a request when not fully signed in or when no code
     * can be found.
     */
    public fun getToken(clientSecret: String?, refreshToken: String?): Boolean
    {
        Logger.d(TAG, "getToken()")

        if (isSignedIn() && _authorisation != null)
        {
            // A caller-supplied refresh token is refreshed, else the stored server auth code is
            // exchanged. With neither, no request is made and false is returned.
            val code = refreshToken ?: _authorisation!!.serverAuthCode ?: return false
            // Example: refreshToken "r1" posts grant_type=refresh_token with refresh_token=r1.
            // With refreshToken null and a stored auth code "c1", it posts
            // grant_type=authorization_code with code=c1.
            val grant = if (refreshToken != null) "refresh_token" else "authorization_code"

            //
            // Make a call to get the new token updated
            val client = OkHttpClient()
            val formBody = FormEncodingBuilder()
                    .add("grant_type", grant)
                    .add("client_id", _options!!.serverClientID)
                    .add("client_secret", clientSecret)
                    .add("redirect_uri", "")
                    .add(if (refreshToken != null) "refresh_token" else "code", code)
                    .build()

            // The form body is sent by POST to Google's OAuth 2.0 token endpoint.
            val request = Request.Builder()
                    .url("https://www.googleapis.com/oauth2/v4/token")
                    .post(formBody)
                    .build()

            // The call runs asynchronously, and its callbacks run on OkHttp's own threads rather
            // than on the controller's executor.
            client.newCall(request).enqueue(object : Callback
            {
                override fun onFailure(request: Request, e: IOException)
                {
                    // Network or I/O failures are reported with code 1000, carrying both the
                    // message and its localized form.
                    _extContext.dispatchEvent("googleidentity:token:failed", GoogleIdentityEvent.formatErrorForEvent(e.message, 1000, e.localizedMessage))
                }

                override fun onResponse(response: Response)
                {
                    try
                    {
                        val responseString = response.body().string()
                        val responseJSON = JSONObject(responseString)

                            // An OAuth error body is reported with code 0, using the error field
                            // as the message and error_description as detail, or an empty string
                            // when it is missing.
                            if(responseJSON.has("error")){
                                 val eCode = responseJSON.getString("error")
                                 val eMessage = if (responseJSON.has("error_description")) responseJSON.getString("error_description") else ""
                                 _extContext.dispatchEvent("googleidentity:token:failed", GoogleIdentityEvent.formatErrorForEvent(eCode,0, eMessage))

                            } else {
                                // If the response has no id_token, the current credential's token
                                // is used instead. A missing refresh_token or access_token is
                                // passed as null.
                                val authResult = GoogleIdentityEvent.formatForEvent(_credential, _authorisation,
                                        if (responseJSON.has("id_token")) responseJSON.getString("id_token") else _credential?.idToken,
                                        if (responseJSON.has("refresh_token")) responseJSON.getString("refresh_token") else null,
                                        if (responseJSON.has("access_token")) responseJSON.getString("access_token") else null
                                )
                                _extContext.dispatchEvent("googleidentity:token:updated", authResult)
                            }

                    }
                    catch (e: Exception)
                    {
                        // A body that is not valid JSON ends here, and no token event is sent for
                        // it.
                        Errors.handleException(e)
                    }
                }
            })

            return true
        }

        return false
    }





    //
    //  Handle sign in response
    fun handleSignIn(result: GetCredentialResponse)
    {
        // Handle the successfully returned credential.
        val credential = result.credential

        // Google ID tokens come back as a CustomCredential whose type is the Google ID token
        // constant. Only this case continues to authorization, and a parse failure is reported
        // with code 4.
        if (credential is CustomCredential)
        {
            if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL)
            {
                try {
                    _credential = GoogleIdTokenCredential.createFrom(credential.data)
                    // The credential is stored before authorization finishes, so the signin event
                    // is sent later from requestAuthorisation or onActivityResult and never from
                    // here.
                    requestAuthorisation()
                } catch (e: GoogleIdTokenParsingException)
                {
                    Logger.d(TAG, "Received an invalid google id token response: %s", e.message)
                    _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message, 4))
                }
            }
            else
            {
                // Catch any unrecognized custom credential type here.
                Logger.d(TAG, "Unexpected type of credential: %s", credential.type)
                // An unexpected custom credential type is reported with code 4. A non-custom
                // credential below is only logged, with no event.
                _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(String.format("Unexpected type of credential: %s", credential.type), 4))
            }
        }
        else
        {
            // Catch any unrecognized credential type here.
            Logger.d(TAG, "Unexpected type of credential: %s", credential.type)
        }
    }




    /**
     * Runs after a credential is obtained, or from checkSignInState when the authorization is
     * missing. The Play services task listeners report the result through events and never through
     * a return value.
     */
    fun requestAuthorisation()
    {
        Logger.d(TAG, "requestAuthorisation( %s )", TextUtils.join(",", _options!!.scopes))

        val options = _options ?: return

        val authorizationRequestBuilder = AuthorizationRequest.builder()
        val scopes: List<Scope> = options.scopes
        // When the scope list is empty, no scopes are set, and the request is built with the
        // builder's defaults.
        if (scopes.isNotEmpty()) {
            authorizationRequestBuilder.setRequestedScopes(scopes)
        }

        // Offline access asks the server for an auth code, which getToken can later exchange at
        // the token endpoint.
        if (options.requestServerAuthCode)
        {
            Logger.d(TAG, "requestAuthorisation::requestServerAuthCode=true")
            authorizationRequestBuilder.requestOfflineAccess(options.serverClientID)
        }

        val authorizationRequest = authorizationRequestBuilder.build()
        val authorizationClient = Identity.getAuthorizationClient(_extContext.activity!!)
        authorizationClient.authorize(authorizationRequest)
                .addOnSuccessListener { result ->
                    Logger.d(TAG, "requestAuthorisation::onSuccess()")
                    // To access the authorization code (for backend use), call getServerAuthCode() from the authorizationResult
                    if (result.hasResolution()) {
                        // Access needs to be granted by the user
                        Logger.d(TAG, "requestAuthorisation::onSuccess() -> Starting resolution")
                        try {
                            // The consent screen is launched with REQUEST_AUTHORIZE, with no
                            // fill-in intent, zero flags and no options, and its answer comes back
                            // through onActivityResult.
                            ActivityCompat.startIntentSenderForResult(
                                    _extContext.activity!!,
                                    result.pendingIntent!!.intentSender,
                                    REQUEST_AUTHORIZE,
                                    null,
                                    0,
                                    0,
                                    0,
                                    null
                            )
                        } catch (e: IntentSender.SendIntentException) {
                            Errors.handleException(e)
                        }
                    } else {
                        Logger.d(TAG, "requestAuthorisation::onSuccess() -> Access granted")
                        // Access already granted, continue with user action
                        _authorisation = result
                        markUserSignInState(true, _extContext.activity!!)
                        _extContext.dispatchEvent("googleidentity:signin", GoogleIdentityEvent.formatForEvent(_credential, _authorisation))
                    }
                }
                .addOnFailureListener { e ->
                    Logger.d(TAG, "requestAuthorisation::onError: %s", e.message)
                    Errors.handleException(e)
                    // Error code 2 marks a failed authorization request, as opposed to the user
                    // refusing consent.
                    _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent(e.message, 2))
                }
    }



    /**
     * Accepting consent sets the flag and reports sign-in. Any other result code clears the flag,
     * so the next setup makes no silent attempt, and error code 5 is sent while the credential is
     * kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?)
    {
        if (requestCode == REQUEST_AUTHORIZE)
        {
            val success = resultCode == Activity.RESULT_OK
            markUserSignInState(success, _extContext.activity!!)
            if (success)
            {
                val authResult = Identity.getAuthorizationClient(_extContext.activity!!).getAuthorizationResultFromIntent(intent)
                _authorisation = authResult
                _extContext.dispatchEvent("googleidentity:signin", GoogleIdentityEvent.formatForEvent(_credential, authResult))
            }
            else
            {
                Logger.d(TAG, "onActivityResult::Authorisation failed")
                _extContext.dispatchEvent("googleidentity:error", GoogleIdentityEvent.formatErrorForEvent("Authorisation failed", 5))
            }
        }
    }






    //
    //  User signin state
    private fun markUserSignInState( signedIn: Boolean, context: Context )
    {
        // apply() writes asynchronously, so the stored flag may lag briefly behind this call.
        context.getSharedPreferences(GoogleIdentity.ID, Context.MODE_PRIVATE)
                .edit()
                .putBoolean("signed_in", signedIn)
                .apply()
    }


    /**
     * Returns false when the flag was never written. markUserSignInState writes the same key in
     * the same private preferences file.
     */
    private fun hasUserSignedInBefore( context: Context ) : Boolean
    {
        return context.getSharedPreferences( GoogleIdentity.ID, Context.MODE_PRIVATE )
                .getBoolean("signed_in", false)
    }







    //
    //
    fun isSupported() : Boolean
    {
        // Returns true without checking anything.
        return true
    }


}
