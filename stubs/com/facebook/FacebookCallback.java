// Plain stand-in for the Facebook SDK's FacebookCallback (the SDK does not resolve here).
package com.facebook;

public interface FacebookCallback<RESULT>
{
    void onSuccess( RESULT result );

    void onCancel();

    void onError( FacebookException error );
}
