/*
 * Maps the Google Identity function names to their function objects and keeps one
 * GoogleIdentityController per context. The controller is built on first use, so even isSupported
 * creates it. On creation it is added to the base class's activity state listeners. Dispose
 * releases the controller before the base context, so a later controller() call builds and
 * registers a new one.
 */
package com.elsarix.extension.googleidentity

import com.adobe.fre.FREFunction
import com.elsarix.core.ActivityResultExtensionContext
import com.elsarix.extension.googleidentity.controller.GoogleIdentityController
import com.elsarix.extension.googleidentity.functions.DisconnectFunction
import com.elsarix.extension.googleidentity.functions.GetTokenFunction
import com.elsarix.extension.googleidentity.functions.GetUserFunction
import com.elsarix.extension.googleidentity.functions.IsSignedInFunction
import com.elsarix.extension.googleidentity.functions.IsSupportedFunction
import com.elsarix.extension.googleidentity.functions.SetupFunction
import com.elsarix.extension.googleidentity.functions.SignInFunction
import com.elsarix.extension.googleidentity.functions.SignInSilentlyFunction
import com.elsarix.extension.googleidentity.functions.SignOutFunction
import com.elsarix.extension.googleidentity.functions.VersionFunction

/**
 * AIR context for the Google Identity functions. The controller is registered for activity
 * results, so the consent result reaches it.
 */
class GoogleIdentityContext : ActivityResultExtensionContext()
{
    private var _controller: GoogleIdentityController? = null

    /**
     * mapOf builds a new read-only map on each request. The keys are the names ActionScript calls.
     */
    override fun getFunctions(): Map<String, FREFunction> = mapOf(
        "isSupported"    to IsSupportedFunction(),
        "version"        to VersionFunction(),
        "setup"          to SetupFunction(),
        "signIn"         to SignInFunction(),
        "signInSilently" to SignInSilentlyFunction(),
        "signOut"        to SignOutFunction(),
        "isSignedIn"     to IsSignedInFunction(),
        "disconnect"     to DisconnectFunction(),
        "getUser"        to GetUserFunction(),
        "getToken"       to GetTokenFunction()
    )

    fun controller(): GoogleIdentityController
    {
        return _controller ?: GoogleIdentityController( this ).also {
            _controller = it
            // Registration happens only in this creation branch, so each controller is added once.
            // Repeated controller() calls return the cached instance without registering it again.
            registerActivityStateListener( it )
        }
    }

    override fun dispose()
    {
        // The controller is disposed while the base context is still intact. The reference is then
        // cleared before super.dispose runs.
        _controller?.dispose()
        _controller = null
        super.dispose()
    }
}
