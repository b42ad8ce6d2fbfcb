/*
 * Keeps the parsed request JSON and builds Facebook's GameRequestContent from it each time it is
 * asked.
 */
package com.elsarix.extension.facebook.gamingservices.controller;

import com.facebook.share.model.GameRequestContent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The game request content that the ActionScript side passes as a JSON string: message, title,
 * data and recipients.
 */
public class GameRequestContentObject
{
    private final JSONObject _json;

    public GameRequestContentObject( String json ) throws JSONException
    {
        // Malformed JSON throws JSONException here, before any content can be built.
        _json = new JSONObject( json );
    }

    public GameRequestContent toContent()
    {
        // A missing key gives null, and that null is what the builder receives for the field.
        GameRequestContent.Builder builder = new GameRequestContent.Builder()
                .setMessage( _json.optString( "message", null ) )
                .setTitle( _json.optString( "title", null ) )
                .setData( _json.optString( "data", null ) );
        JSONArray recipients = _json.optJSONArray( "recipients" );
        if (recipients != null)
        {
            List<String> to = new ArrayList<String>();
            // optString turns each element into text, so a numeric recipient 123 becomes the
            // string 123. A recipients value that is not an array is ignored entirely.
            for (int i = 0; i < recipients.length(); i++) to.add( recipients.optString( i ) );
            builder.setRecipients( to );
        }
        return builder.build();
    }

    @Override
    public String toString()
    {
        return _json.toString();
    }
}
