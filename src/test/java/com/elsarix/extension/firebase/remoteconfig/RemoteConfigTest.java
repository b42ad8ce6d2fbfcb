/*
 * Drives the Firebase Remote Config extension through AirHost. A fetch reads key values from a
 * local JSON template file, whose path is stored in the remoteconfig.template system property.
 * Outcomes come back as fetch, activate and update events once queued work has run. Setup in
 * @Before sets a five second timeout and a zero minimum fetch interval before every test. Defaults
 * are read back through typed getters, which fall back to fixed values when a value does not fit
 * the requested type.
 */
package com.elsarix.extension.firebase.remoteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsarix.host.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest
{
    private AirHost host;

    @Before
    public void load() throws Exception
    {
        host = new AirHost().load( RemoteConfigExtension.class.getName() );
        // A minimum fetch interval of zero means every fetch call in a test can go out again
        // instead of being throttled by an earlier fetch.
        host.call( "setConfigSettings", "{\"fetchTimeoutInSeconds\": 5, \"minimumFetchInterval\": 0}" );
    }

    /**
     * Writes the template to a temporary file and points the property at it. The property is never
     * cleared, so a later test that depends on it sets its own value.
     */
    private void template( String json ) throws Exception
    {
        File file = File.createTempFile( "template", ".json" );
        Files.write( file.toPath(), json.getBytes() );
        System.setProperty( "remoteconfig.template", file.getPath() );
    }

    @Test
    public void versionAndSettingsInInfo()
    {
        assertEquals( "23.0.1", host.call( "version" ) );
        // getInfo echoes the settings applied in load back as JSON.
        assertTrue( ((String) host.call( "getInfo" )).contains( "\"configSettings\":{\"fetchTimeoutInSeconds\":5,\"minimumFetchInterval\":0}" ) );
    }

    @Test
    public void defaultsAreReadAsEachType()
    {
        // d_count is 4294967297, which is 2^32 + 1. Reading it with getInt returns 1, keeping only
        // the low 32 bits.
        host.call( "setDefaults", "{\"d_flag\": true, \"d_text\": \"hi\", \"d_scale\": 0.5, \"d_count\": 4294967297}" );
        assertEquals( true, host.call( "getBoolean", "d_flag" ) );
        assertEquals( "hi", host.call( "getString", "d_text" ) );
        assertEquals( 0.5, host.call( "getDouble", "d_scale" ) );
        assertEquals( 1, host.call( "getInt", "d_count" ) );
        assertEquals( "aGk=", host.call( "getByteArray", "d_text" ) );
        // Matching keys come back as a JSON array string in sorted order.
        assertEquals( "[\"d_count\",\"d_flag\",\"d_scale\",\"d_text\"]", host.call( "getKeysByPrefix", "d_" ) );
        // A value that cannot be read as an int gives -1. An unset key read as a string gives the
        // empty string.
        assertEquals( -1, host.call( "getInt", "d_text" ) );
        assertEquals( "", host.call( "getString", "unset" ) );
    }

    @Test
    public void fetchActivateAndUpdateEvents() throws Exception
    {
        // The value is unique to each run, so the string read back can only come from this run's
        // template.
        String value = "v" + System.nanoTime();
        template( "{\"f_text\": \"" + value + "\"}" );
        // The update listener is added before the first fetch so that the update event is
        // captured. It is removed before the last fetch, and that fetch produces no update event.
        host.call( "addEventListener", "firebaseconfig:update" );
        host.call( "fetch" );
        host.runQueued( 0 );
        host.call( "activate" );
        host.runQueued( 0 );
        assertEquals( value, host.call( "getString", "f_text" ) );
        // fetchAndActivate on an unchanged template reports fetch state 2 and emits no separate
        // activate event.
        host.call( "fetchAndActivate" );
        host.runQueued( 0 );
        host.call( "removeEventListener", "firebaseconfig:update" );
        template( "{\"f_text\": \"later\"}" );
        host.call( "fetch" );
        host.runQueued( 0 );
        assertEquals( Arrays.asList(
                "firebaseconfig:update {\"updatedKeys\":[\"f_text\"]}",
                "firebaseconfig:fetch:complete {\"state\":1}",
                "firebaseconfig:activate:complete {\"state\":1}",
                "firebaseconfig:fetch:complete {\"state\":2}",
                "firebaseconfig:fetch:complete {\"state\":1}" ), host.events );
    }

    @Test
    public void missingTemplateIsFetchError() throws Exception
    {
        System.setProperty( "remoteconfig.template", "/no/such/template.json" );
        host.call( "fetchAndActivate" );
        host.runQueued( 0 );
        // An unreadable template path ends in a fetch error with state 0, and getInfo then records
        // lastFetchStatus 1.
        assertEquals( Arrays.asList( "firebaseconfig:fetch:error {\"state\":0}" ), host.events );
        assertTrue( ((String) host.call( "getInfo" )).contains( "\"lastFetchStatus\":1" ) );
    }
}
