// Plain stand-in for the Facebook SDK's GameRequestContent (the SDK does not resolve here).
package com.facebook.share.model;

import java.util.List;

/**
 * Builder-made holder of message, recipients, title and data; the SDK's class also carries action
 * type, object id, filters and suggestions.
 */
public class GameRequestContent
{
    private final String _message;
    private final List<String> _recipients;
    private final String _title;
    private final String _data;

    private GameRequestContent( Builder builder )
    {
        _message = builder._message;
        _recipients = builder._recipients;
        _title = builder._title;
        _data = builder._data;
    }

    public String getMessage() { return _message; }

    public List<String> getRecipients() { return _recipients; }

    public String getTitle() { return _title; }

    public String getData() { return _data; }

    public static class Builder
    {
        private String _message;
        private List<String> _recipients;
        private String _title;
        private String _data;

        public Builder setMessage( String message ) { _message = message; return this; }

        public Builder setRecipients( List<String> recipients ) { _recipients = recipients; return this; }

        public Builder setTitle( String title ) { _title = title; return this; }

        public Builder setData( String data ) { _data = data; return this; }

        public GameRequestContent build() { return new GameRequestContent( this ); }
    }
}
