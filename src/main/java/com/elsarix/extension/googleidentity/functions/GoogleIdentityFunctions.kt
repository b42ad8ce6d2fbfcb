/*
 * Each function casts the runtime context to GoogleIdentityContext, gets the controller through
 * controller(), and returns the controller's result through FREUtils.call. Every call, even
 * isSupported or version, creates and registers the controller if it does not exist yet. Only
 * SetupFunction and GetTokenFunction read arguments.
 */
package com.elsarix.extension.googleidentity.functions

import com.adobe.fre.FREContext
import com.adobe.fre.FREFunction
import com.adobe.fre.FREObject
import com.elsarix.core.utils.FREUtils
import com.elsarix.extension.googleidentity.GoogleIdentityContext
import com.elsarix.extension.googleidentity.controller.GoogleIdentityOptions

// One function class for each controller call; the context maps them to the names ActionScript calls.

class DisconnectFunction : FREFunction
{
    // Takes no arguments and returns the controller's disconnect result.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().disconnect() }
}

class GetTokenFunction : FREFunction
{
    // getOrNull covers a short argument array, so a call with zero or one argument passes null for
    // the missing ones instead of throwing.
    override fun call( context: FREContext, args: Array<FREObject?> ) = FREUtils.call( context ) {
        // Arguments: the client secret, then a code to exchange in place of the server auth code; either may be null.
        (context as GoogleIdentityContext).controller().getToken( args.getOrNull( 0 )?.asString, args.getOrNull( 1 )?.asString )
    }
}

class GetUserFunction : FREFunction
{
    // Returns the controller's user JSON string as it stands.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().getUserJSONString() }
}

class IsSignedInFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().isSignedIn() }
}

class IsSupportedFunction : FREFunction
{
    // The support check goes through the controller, so asking it builds and registers the
    // controller.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().isSupported() }
}

class SetupFunction : FREFunction
{
    // args[0] must be present. The options are parsed before setup is reached, so malformed JSON
    // throws in GoogleIdentityOptions.
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().setup( GoogleIdentityOptions( args[0].asString ) ) }
}

class SignInFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().signIn() }
}

class SignInSilentlyFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().signInSilently() }
}

class SignOutFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().signOut() }
}

class VersionFunction : FREFunction
{
    override fun call( context: FREContext, args: Array<FREObject> ) =
        FREUtils.call( context ) { (context as GoogleIdentityContext).controller().version() }
}
