// Plain stand-in for the Facebook SDK's dialogs (the SDK does not resolve here and its servers can't
// be had): a dialog starts its screen for result; the result Intent (OK, cancelled, or an
// "error_message" extra) comes back through the CallbackManager to the registered callback.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

abstract class DialogBase<RESULT>
{
    private final Activity _activity;
    private final int _requestCode;

    DialogBase( Activity activity, int requestCode )
    {
        _activity = activity;
        _requestCode = requestCode;
    }

    abstract RESULT resultFrom( Intent data );

    public void registerCallback( CallbackManager callbackManager, FacebookCallback<RESULT> callback )
    {
        callbackManager.registerCallback( _requestCode, ( resultCode, data ) -> {
            String error = data == null ? null : data.getStringExtra( "error_message" );
            if (error != null) callback.onError( new FacebookException( error ) );
            else if (resultCode == Activity.RESULT_OK) callback.onSuccess( resultFrom( data ) );
            else callback.onCancel();
        } );
    }

    void start( Intent intent )
    {
        _activity.startActivityForResult( intent, _requestCode );
    }
}
