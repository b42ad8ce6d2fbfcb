/*
 * Drives the Google Identity extension through AirHost. Each test uses its own random account,
 * stored in a system property before load. Sign-in runs in the background and then waits for a
 * consent activity result. Because of that, signIn() drains queued work before delivering the
 * result. Token exchange posts form requests to a LoopbackTokenServer, and the test reads the
 * request bodies back and swaps the server's canned response between calls.
 */
package com.elsarix.extension.googleidentity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elsarix.host.AirHost;
import com.elsarix.host.LoopbackTokenServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GoogleIdentityTest
{
    /**
     * Setup asking for the email scope and a server auth code. The token tests rely on that auth
     * code.
     */
    private static final String SETUP = "{\"serverClientID\": \"web-client\", \"scopes\": [\"email\"], \"requestServerAuthCode\": true}";
    private AirHost host;
    private String account;

    @Before
    public void load() throws Exception
    {
        account = UUID.randomUUID() + "@example.com";
        // The account name is unique per test, so a sign-in from one test cannot satisfy another
        // test's assertions. It is set before load, which the extension may read during setup.
        System.setProperty( "googleidentity.account", account );
        host = new AirHost().load( GoogleIdentityExtension.class.getName() );
    }

    private void signIn( int consentResult ) throws Exception
    {
        host.call( "setup", SETUP );
        host.call( "signIn" );
        // Waits up to one second for background work to start the consent activity that
        // deliverResult then answers.
        host.runQueued( 1000 );
        host.deliverResult( consentResult, new JSONObject( "{\"grantedScopes\": [\"email\"]}" ) );
    }

    @Test
    public void setupNeedsAServerClientID()
    {
        assertEquals( false, host.call( "setup", "{\"serverClientID\": \"\"}" ) );
        assertEquals( false, host.call( "signIn" ) );
        // An empty serverClientID makes setup return false with an error event of code 0. A later
        // signIn returns false and raises extension:error.
        assertEquals( "googleidentity:error {\"message\":\"serverClientID is required\",\"code\":0}", host.events.get( 0 ) );
        assertTrue( host.events.get( 1 ).startsWith( "extension:error" ) );
    }

    @Test
    public void signInWithConsentThenSignOut() throws Exception
    {
        signIn( Activity.RESULT_OK );
        assertEquals( true, host.call( "isSignedIn" ) );
        JSONObject user = new JSONObject( (String) host.call( "getUser" ) );
        assertEquals( account, user.getString( "id" ) );
        assertTrue( user.getString( "serverAuthCode" ).startsWith( "4/" ) );
        assertEquals( "googleidentity:signin " + user, host.events.get( 1 ) );
        host.call( "signOut" );
        host.runQueued( 300 );
        assertEquals( false, host.call( "isSignedIn" ) );
        assertEquals( "googleidentity:signout {}", host.events.get( 2 ) );
    }

    @Test
    public void declinedConsentIsAnError() throws Exception
    {
        signIn( Activity.RESULT_CANCELED );
        assertEquals( false, host.call( "isSignedIn" ) );
        // Declined consent leaves the user signed out and reports "Authorisation failed" with code
        // 5.
        assertEquals( "googleidentity:error {\"message\":\"Authorisation failed\",\"code\":5}", host.events.get( 1 ) );
    }

    @Test
    public void silentSignInNeedsAnEarlierSignIn() throws Exception
    {
        host.call( "setup", SETUP );
        host.call( "signInSilently" );
        host.runQueued( 300 );
        // Silent sign-in before any interactive sign-in fails with code 1.
        assertEquals( "googleidentity:error {\"message\":\"No authorized credentials available\",\"code\":1}", host.events.get( 1 ) );
        signIn( Activity.RESULT_OK );
        host.events.clear();
        // After a real sign-in, setup with attemptSilentSignIn signs in by itself: setupcomplete
        // is followed by a signin event for the same account.
        host.call( "setup", "{\"serverClientID\": \"web-client\", \"attemptSilentSignIn\": true, \"scopes\": [\"email\"]}" );
        host.runQueued( 300 );
        assertEquals( "googleidentity:setupcomplete {}", host.events.get( 0 ) );
        assertTrue( host.events.get( 1 ).startsWith( "googleidentity:signin {\"id\":\"" + account + "\"" ) );
    }

    @Test
    public void tokenExchangeAgainstTheLoopbackEndpoint() throws Exception
    {
        // The server is created before the first call and answers with access and refresh tokens
        // until its response field is changed.
        LoopbackTokenServer server = new LoopbackTokenServer( "{\"access_token\": \"at-1\", \"refresh_token\": \"rt-1\"}" );
        // getToken returns false while nobody is signed in, so no request reaches the server.
        assertEquals( false, host.call( "getToken", "secret", null ) );
        signIn( Activity.RESULT_OK );
        host.events.clear();
        host.call( "getToken", "secret", null );
        // The token exchange is network work, so the test waits up to 1.5 seconds for it.
        host.runQueued( 1500 );
        server.response = "{\"error\": \"invalid_grant\", \"error_description\": \"Bad Request\"}";
        host.call( "getToken", "secret", "rt-1" );
        host.runQueued( 1500 );
        // With no refresh token, the exchange uses grant_type=authorization_code and sends the
        // sign-in auth code. The auth code's "4/" prefix is URL-encoded as 4%2F.
        assertTrue( server.requests.get( 0 ).startsWith( "grant_type=authorization_code&client_id=web-client&client_secret=secret&redirect_uri=&code=4%2F" ) );
        // With a refresh token, the request switches to grant_type=refresh_token and carries that
        // token in place of the code.
        assertEquals( "grant_type=refresh_token&client_id=web-client&client_secret=secret&redirect_uri=&refresh_token=rt-1", server.requests.get( 1 ) );
        assertTrue( host.events.get( 0 ).contains( "\"refreshToken\":\"rt-1\",\"accessToken\":\"at-1\"" ) );
        // An OAuth error reply becomes token:failed, with the error as message and
        // error_description as description.
        assertEquals( "googleidentity:token:failed {\"message\":\"invalid_grant\",\"code\":0,\"description\":\"Bad Request\"}", host.events.get( 1 ) );
    }
}
