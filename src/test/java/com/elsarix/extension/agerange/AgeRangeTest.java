/*
 * Drives the age range extension through AirHost for its two services, Google and the Amazon
 * Appstore. Each test gets a freshly loaded host. Amazon answers come from a JSON file whose path
 * is stored in a system property, and that file is served by a Robolectric content provider.
 * Requests return an identifier at once and report later through events, so assertions compare
 * event text that embeds that identifier. Fake results and fake errors replace real answers until
 * clearFakeAgeRangeResult is called.
 */
package com.elsarix.extension.agerange;

import static org.junit.Assert.assertEquals;

import com.amazon.appstore.UserAgeDataProvider;
import com.elsarix.host.AirHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AgeRangeTest
{
    private AirHost host;

    @Before
    public void load() throws Exception
    {
        host = new AirHost().load( AgeRangeExtension.class.getName() );
    }

    @After
    public void clear()
    {
        // Clears the property so that the next AirHost.load does not register the Amazon provider
        // for a test that expects it to be absent.
        System.clearProperty( "agerange.amazon.data" );
    }

    /**
     * Writes the given JSON to a new temporary file, stores its path in the property and registers
     * the provider under the amzn_appstore authority. Calling it again repoints the property,
     * which is how a test switches from one Amazon answer to another.
     */
    private void amazonData( String json ) throws Exception
    {
        File file = File.createTempFile( "agedata", ".json" );
        Files.write( file.toPath(), json.getBytes() );
        System.setProperty( "agerange.amazon.data", file.getPath() );
        Robolectric.setupContentProvider( UserAgeDataProvider.class, "amzn_appstore" );
    }

    @Test
    public void serviceSupportAndInitialise() throws Exception
    {
        // With no Amazon data registered yet, google is reported unsupported and initialising
        // default fails. Both results change once amazonData has run.
        assertEquals( false, host.call( "isServiceSupported", "google" ) );
        assertEquals( false, host.call( "initialise", "default" ) );
        amazonData( "{}" );
        assertEquals( true, host.call( "isServiceSupported", "default" ) );
        assertEquals( false, host.call( "isServiceSupported", "other" ) );
        assertEquals( true, host.call( "initialise", "google" ) );
        host.call( "dispose" );
        // After dispose, isInitialised reports false, even though initialise with google succeeded
        // just before.
        assertEquals( false, host.call( "isInitialised" ) );
    }

    @Test
    public void requestsBeforeInitialiseAreErrors()
    {
        // No runQueued call is needed here: both errors are already in events when the calls
        // return. The code is -2 and the message is "Service not initialised".
        String request = (String) host.call( "requestAgeRange" );
        String eligibility = (String) host.call( "isEligibleForAgeRange" );
        assertEquals( Arrays.asList(
                "requestagerange_error {\"identifier\":\"" + request + "\",\"code\":-2,\"message\":\"Service not initialised\"}",
                "iseligibleforagerange_error {\"identifier\":\"" + eligibility + "\",\"code\":-2,\"message\":\"Service not initialised\"}" ), host.events );
    }

    @Test
    public void googleServesFakesThenThePlayStore() throws Exception
    {
        host.call( "initialise", "google" );
        // The approval time is passed as a double, the way ActionScript Numbers arrive. The event
        // shows it without a fractional part.
        host.call( "setFakeAgeRangeResult", 13, 15, "supervised", "install-1", 1764496800000.0 );
        String request = (String) host.call( "requestAgeRange" );
        host.call( "isEligibleForAgeRange" );
        // One drain answers both queued requests in call order: event 0 is the completed range and
        // event 1 is the eligibility result.
        host.runQueued( 0 );
        host.call( "setFakeAgeRangeError", -3 );
        host.call( "requestAgeRange" );
        host.runQueued( 0 );
        // Once the fake is cleared, the next eligibility check goes past the fakes. The test only
        // asserts that the resulting event is an error with code -2.
        host.call( "clearFakeAgeRangeResult" );
        host.call( "isEligibleForAgeRange" );
        host.runQueued( 0 );
        assertEquals( "requestagerange_complete {\"identifier\":\"" + request + "\",\"ageLower\":13,\"ageUpper\":15,"
                + "\"userStatus\":\"supervised\",\"installId\":\"install-1\",\"mostRecentApprovalDate\":1764496800000}", host.events.get( 0 ) );
        assertEquals( true, host.events.get( 1 ).endsWith( "\"isEligible\":true}" ) );
        assertEquals( true, host.events.get( 2 ).endsWith( "\"code\":-3,\"message\":\"-3: Age Signals Error: -3\"}" ) );
        assertEquals( true, host.events.get( 3 ).startsWith( "iseligibleforagerange_error" ) && host.events.get( 3 ).contains( "\"code\":-2" ) );
    }

    @Test
    public void amazonAnswersFromTheAppstoreOrAFake() throws Exception
    {
        // A SUCCESS answer whose userId is u7 produces a complete event that holds only the
        // identifier and installId u7. The eligibility check for the same data reports false.
        amazonData( "{\"responseStatus\": \"SUCCESS\", \"userStatus\": \"\", \"userId\": \"u7\"}" );
        host.call( "initialise", "amazon" );
        String request = (String) host.call( "requestAgeRange" );
        host.call( "isEligibleForAgeRange" );
        host.runQueued( 0 );
        host.call( "setFakeAgeRangeError", -1 );
        host.call( "requestAgeRange" );
        // Clearing the fake and repointing the data file take effect for the very next request,
        // before anything has been drained.
        host.call( "clearFakeAgeRangeResult" );
        amazonData( "{\"responseStatus\": \"APP_NOT_OWNED\"}" );
        host.call( "requestAgeRange" );
        // A single drain runs both pending requests. Events 2 and 3 arrive in call order: first
        // the fake error, then the failure whose message is APP_NOT_OWNED.
        host.runQueued( 0 );
        assertEquals( "requestagerange_complete {\"identifier\":\"" + request + "\",\"installId\":\"u7\"}", host.events.get( 0 ) );
        assertEquals( true, host.events.get( 1 ).endsWith( "\"isEligible\":false}" ) );
        assertEquals( true, host.events.get( 2 ).endsWith( "\"code\":-1,\"message\":\"Fake error\"}" ) );
        assertEquals( true, host.events.get( 3 ).endsWith( "\"code\":-1,\"message\":\"APP_NOT_OWNED\"}" ) );
    }
}
