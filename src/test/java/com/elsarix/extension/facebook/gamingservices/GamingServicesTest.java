/*
 * Drives the Facebook gaming services extension through AirHost. Dialogs are opened with show or
 * showFriendFinderDialog, and their outcome comes from an activity result that deliverResult
 * injects. Each dialog then reports one complete, cancel or error event, so the ordered events
 * list records which result maps to which event. Content arrives as JSON text. Text that is not
 * JSON, and JSON that has no message field, are handled differently, as the last test shows.
 */
package com.elsarix.extension.facebook.gamingservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elsarix.host.AirHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GamingServicesTest
{
    private AirHost host;

    @Before
    public void load() throws Exception
    {
        host = new AirHost().load( GamingServicesExtension.class.getName() );
    }

    @Test
    public void canShowNeedsAMessage()
    {
        assertEquals( true, host.call( "canShow", "{\"message\": \"Join\"}" ) );
        // The check rests on the message field alone: the same text under title is not showable.
        assertEquals( false, host.call( "canShow", "{\"title\": \"Join\"}" ) );
    }

    @Test
    public void gameRequestCompletesCancelsAndFails() throws Exception
    {
        String request = "{\"message\": \"Join\", \"recipients\": [\"1001\", \"1002\"]}";
        assertEquals( true, host.call( "show", request ) );
        // A RESULT_OK result whose extras carry request and to becomes a complete event. In it,
        // request becomes requestId and the to array becomes recipients.
        host.deliverResult( Activity.RESULT_OK, new JSONObject( "{\"request\": \"req-42\", \"to\": [\"1001\", \"1002\"]}" ) );
        host.call( "show", request );
        // A cancel with no extras produces a cancel event whose level is empty. That is why the
        // expected string ends in a space: AirHost joins code and level with a space.
        host.deliverResult( Activity.RESULT_CANCELED, new JSONObject() );
        host.call( "show", request );
        // A cancel whose extras include error_message becomes an error event with code -1, not a
        // cancel event.
        host.deliverResult( Activity.RESULT_CANCELED, new JSONObject( "{\"error_message\": \"Recipient not found\"}" ) );
        assertEquals( Arrays.asList(
                "facebook_gamerequest_dialog_complete {\"requestId\":\"req-42\",\"recipients\":[\"1001\",\"1002\"]}",
                "facebook_gamerequest_dialog_cancel ",
                "facebook_gamerequest_dialog_error {\"code\":-1,\"message\":\"Recipient not found\"}" ), host.events );
    }

    @Test
    public void friendFinderDialogIsAnswered() throws Exception
    {
        assertEquals( true, host.call( "showFriendFinderDialog" ) );
        host.deliverResult( Activity.RESULT_OK, new JSONObject() );
        // A friend finder result carries no data, so its complete event has an empty level.
        assertEquals( Arrays.asList( "facebook_friendfinder_dialog_complete " ), host.events );
    }

    @Test
    public void unshowableOrUnreadableContentIsNotShown()
    {
        // Content without a message returns false and dispatches nothing. Text that is not JSON
        // returns null and raises the single extension:error event.
        assertEquals( false, host.call( "show", "{\"title\": \"no message\"}" ) );
        assertNull( host.call( "show", "not json" ) );
        assertEquals( 1, host.events.size() );
        assertTrue( host.events.get( 0 ).startsWith( "extension:error" ) );
    }
}
