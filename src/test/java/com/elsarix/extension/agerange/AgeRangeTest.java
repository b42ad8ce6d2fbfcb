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
        System.clearProperty( "agerange.amazon.data" );
    }

    private void amazonData( String json ) throws Exception
    {
        File file = File.createTempFile( "agedata", ".json" );
        Files.write( file.toPath(), json.getBytes() );
        System.setProperty( "agerange.amazon.data", file.getPath() );
        Robolectric.setupContentProvider( UserAgeDataProvider.class, "amzn_appstore" );
    }

    @Test
    public void serviceSupportFollowsTheStores() throws Exception
    {
        assertEquals( true, host.call( "isSupported" ) );
        assertEquals( false, host.call( "isServiceSupported", "google" ) );
        assertEquals( false, host.call( "isServiceSupported", "amazon" ) );
        amazonData( "{}" );
        assertEquals( true, host.call( "isServiceSupported", "amazon" ) );
        assertEquals( true, host.call( "isServiceSupported", "default" ) );
        assertEquals( false, host.call( "isServiceSupported", "other" ) );
    }

    @Test
    public void initialiseAndDispose()
    {
        assertEquals( false, host.call( "initialise", "default" ) );
        assertEquals( true, host.call( "initialise", "google" ) );
        assertEquals( true, host.call( "isInitialised" ) );
        host.call( "dispose" );
        assertEquals( false, host.call( "isInitialised" ) );
        assertEquals( false, host.call( "initialise", "other" ) );
    }

    @Test
    public void requestsBeforeInitialiseAreErrors()
    {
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
        host.call( "setFakeAgeRangeResult", 13, 15, "supervised", "install-1", 1764496800000.0 );
        String request = (String) host.call( "requestAgeRange" );
        String eligibility = (String) host.call( "isEligibleForAgeRange" );
        host.runQueued( 0 );
        host.call( "setFakeAgeRangeError", -3 );
        String failed = (String) host.call( "requestAgeRange" );
        host.runQueued( 0 );
        host.call( "clearFakeAgeRangeResult" );
        String real = (String) host.call( "isEligibleForAgeRange" );
        host.runQueued( 0 );
        assertEquals( Arrays.asList(
                "requestagerange_complete {\"identifier\":\"" + request + "\",\"ageLower\":13,\"ageUpper\":15,\"userStatus\":\"supervised\",\"installId\":\"install-1\",\"mostRecentApprovalDate\":1764496800000}",
                "iseligibleforagerange_complete {\"identifier\":\"" + eligibility + "\",\"isEligible\":true}",
                "requestagerange_error {\"identifier\":\"" + failed + "\",\"code\":-3,\"message\":\"-3: Age Signals Error: -3\"}",
                "iseligibleforagerange_error {\"identifier\":\"" + real + "\",\"code\":-2,\"message\":\"-2: Age Signals Error: -2\"}" ), host.events );
    }

    @Test
    public void amazonAnswersFromTheAppstoreOrAFake() throws Exception
    {
        amazonData( "{\"responseStatus\": \"SUCCESS\", \"userStatus\": \"\", \"userId\": \"u7\"}" );
        host.call( "initialise", "amazon" );
        String request = (String) host.call( "requestAgeRange" );
        String eligibility = (String) host.call( "isEligibleForAgeRange" );
        host.runQueued( 0 );
        host.call( "setFakeAgeRangeError", -1 );
        String failed = (String) host.call( "requestAgeRange" );
        host.call( "clearFakeAgeRangeResult" );
        amazonData( "{\"responseStatus\": \"APP_NOT_OWNED\"}" );
        String refused = (String) host.call( "requestAgeRange" );
        host.runQueued( 0 );
        assertEquals( Arrays.asList(
                "requestagerange_complete {\"identifier\":\"" + request + "\",\"installId\":\"u7\"}",
                "iseligibleforagerange_complete {\"identifier\":\"" + eligibility + "\",\"isEligible\":false}",
                "requestagerange_error {\"identifier\":\"" + failed + "\",\"code\":-1,\"message\":\"Fake error\"}",
                "requestagerange_error {\"identifier\":\"" + refused + "\",\"code\":-1,\"message\":\"APP_NOT_OWNED\"}" ), host.events );
    }
}
