// Plain stand-in for the Facebook SDK's GameRequestDialog (the SDK does not resolve here). The
// result Intent carries the request id as "request" and the recipients as "to".
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike the SDK dialog, which sends requests through Facebook's own dialog and servers, this stub
 * starts an activity for result with the content as Intent extras and builds the result from the
 * returned "request" and "to" extras.
 */
public class GameRequestDialog extends DialogBase<GameRequestDialog.Result>
{
    public static class Result
    {
        private final String _requestId;
        private final List<String> _recipients;

        Result( String requestId, List<String> recipients )
        {
            _requestId = requestId;
            _recipients = recipients;
        }

        public String getRequestId() { return _requestId; }

        public List<String> getRequestRecipients() { return _recipients; }
    }

    public GameRequestDialog( Activity activity ) { super( activity, 0xface + 9 ); }

    public static boolean canShow() { return true; }

    /** A game request needs a message. */
    public boolean canShow( GameRequestContent content )
    {
        return content != null && content.getMessage() != null && !content.getMessage().isEmpty();
    }

    public void show( GameRequestContent content )
    {
        List<String> to = content.getRecipients() == null ? new ArrayList<>() : content.getRecipients();
        start( new Intent( "com.facebook.GAME_REQUEST" )
                .putExtra( "message", content.getMessage() )
                .putExtra( "title", content.getTitle() )
                .putExtra( "data", content.getData() )
                .putExtra( "to", to.toArray( new String[0] ) ) );
    }

    @Override
    Result resultFrom( Intent data )
    {
        String[] to = data.getStringArrayExtra( "to" );
        return new Result( data.getStringExtra( "request" ), to == null ? new ArrayList<>() : Arrays.asList( to ) );
    }
}
