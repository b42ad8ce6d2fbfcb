/*
 * Drives the in-app updates extension through AirHost. The system property
 * inappupdates.availableVersion controls what update the store reports. It is set before load, and
 * it is read again on each call, since changing it mid-test changes the next answer. Requests
 * return an identifier, and the events they produce carry it back. The flow tests answer the
 * update activity either through deliverResult or by calling onActivityResult on the activity
 * wrapper directly.
 */
package com.elsarix.extension.inappupdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;
import com.elsarix.host.AirHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdatesTest
{
    private AirHost host;

    @Before
    public void load() throws Exception
    {
        System.setProperty( "inappupdates.availableVersion", "2" );
        host = new AirHost().load( InAppUpdatesExtension.class.getName() );
    }

    @After
    public void clear()
    {
        // Clears the property so that the next test starts from its own @Before value.
        System.clearProperty( "inappupdates.availableVersion" );
    }

    @Test
    public void updateInfoWithAndWithoutUpdateOrStore() throws Exception
    {
        // With version 2 available, updateAvailability is 2, and with "0" it is 1.
        String id = (String) host.call( "getAppUpdateInfo" );
        System.setProperty( "inappupdates.availableVersion", "0" );
        host.call( "getAppUpdateInfo" );
        // With no property at all, both getAppUpdateInfo and startUpdateFlowForResult fail with
        // "Play Store not found" and code 1.
        System.clearProperty( "inappupdates.availableVersion" );
        String failed = (String) host.call( "getAppUpdateInfo" );
        String flow = (String) host.call( "startUpdateFlowForResult", "{}" );
        // All four requests are queued before this single drain, and their events appear in call
        // order.
        host.runQueued( 0 );
        assertTrue( host.events.get( 0 ).startsWith( "get_app_update_info_success {\"identifier\":\"" + id + "\",\"data\":{\"updateAvailability\":2," ) );
        assertTrue( host.events.get( 1 ).contains( "\"updateAvailability\":1," ) );
        assertEquals( "get_app_update_info_failed {\"identifier\":\"" + failed + "\",\"error\":\"Play Store not found\",\"code\":1}", host.events.get( 2 ) );
        assertEquals( "in_app_update_failed {\"identifier\":\"" + flow + "\",\"error\":\"Play Store not found\",\"code\":1}", host.events.get( 3 ) );
    }

    @Test
    public void flexibleFlowReportsStatesAndEachResult() throws Exception
    {
        String id = (String) host.call( "startUpdateFlowForResult", "{}" );
        // A flexible flow with "{}" produces three events. Only the third is checked: a
        // state_updated event with installStatus 11.
        host.runQueued( 0 );
        assertEquals( 3, host.events.size() );
        assertTrue( host.events.get( 2 ).startsWith( "state_updated {\"identifier\":\"" + id + "\",\"installStatus\":11," ) );
        // Each result below adds at most one event.
        host.deliverResult( Activity.RESULT_OK, new JSONObject() );
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( 332435, Activity.RESULT_CANCELED, null );
        // Results under request code 332435 belong to this flow. RESULT_CANCELED becomes
        // in_app_update_cancelled with code 0, and result code 1 becomes in_app_update_failed.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( 332435, 1, null );
        // A result with any other request code is ignored.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( 1, Activity.RESULT_OK, null );
        // completeUpdate adds no event, which the final count of six confirms.
        host.call( "completeUpdate" );
        assertEquals( "in_app_update_complete {\"identifier\":\"" + id + "\"}", host.events.get( 3 ) );
        assertEquals( "in_app_update_cancelled {\"identifier\":\"" + id + "\",\"error\":\"User cancelled\",\"code\":0}", host.events.get( 4 ) );
        assertEquals( "in_app_update_failed {\"identifier\":\"" + id + "\",\"error\":\"Update failed\",\"code\":1}", host.events.get( 5 ) );
        assertEquals( 6, host.events.size() );
    }

    @Test
    public void immediateFlowWithoutUpdateIsReported() throws Exception
    {
        System.setProperty( "inappupdates.availableVersion", "0" );
        String id = (String) host.call( "startUpdateFlowForResult", "{\"immediate\": true}" );
        host.runQueued( 0 );
        // An immediate flow with no update available is reported twice, in this order: first as
        // extension:error, then as in_app_update_failed with the same message.
        assertEquals( "extension:error Update type not allowed: 1", host.events.get( 0 ) );
        assertEquals( "in_app_update_failed {\"identifier\":\"" + id + "\",\"error\":\"Update type not allowed: 1\",\"code\":1}", host.events.get( 1 ) );
    }
}
