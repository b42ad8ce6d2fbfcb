/*
 * show builds a friend finder dialog on the context's activity and ties its callback to the
 * callback manager passed in. It turns success, cancel and error into three status events.
 */
package com.elsarix.extension.facebook.gamingservices.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.gamingservices.events.GameRequestDialogEvent;
import com.elsarix.extension.facebook.gamingservices.utils.Errors;
import com.elsarix.extension.facebook.gamingservices.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.FriendFinderDialog;

/**
 * Shows Facebook's friend finder dialog. Its outcome arrives through the shared callback manager
 * and is dispatched as one event.
 */
public class FriendFinderDialogImpl
{
	public static final String TAG = "FriendFinderDialogImpl";

	private final IExtensionContext _extContext;
	private final CallbackManager _callbackManager;


	public FriendFinderDialogImpl( IExtensionContext extContext, CallbackManager callbackManager )
	{
		_extContext = extContext;
		_callbackManager = callbackManager;
	}


	public boolean show()
	{
		Logger.d( TAG, "show()" );
		try
		{
			FriendFinderDialog dialog = new FriendFinderDialog( _extContext.getActivity() );
			// Each show registers a new callback on the shared manager. The callbacks run only
			// once that manager is given the activity result.
			dialog.registerCallback( _callbackManager, new FacebookCallback<FriendFinderDialog.Result>()
			{
				@Override
				public void onSuccess( FriendFinderDialog.Result result )
				{
					// Success and cancel carry empty level text, and the result object is not
					// read.
					_extContext.dispatchEvent( "facebook_friendfinder_dialog_complete", "" );
				}

				@Override
				public void onCancel()
				{
					_extContext.dispatchEvent( "facebook_friendfinder_dialog_cancel", "" );
				}

				@Override
				public void onError( FacebookException error )
				{
					// The error uses the game request error format with code -1. A null localized
					// message leaves the message key out of the JSON.
					_extContext.dispatchEvent(
							"facebook_friendfinder_dialog_error",
							GameRequestDialogEvent.formatErrorForEvent( -1, error.getLocalizedMessage() )
					);
				}
			});
			dialog.show();
			// true means the dialog was launched, not that it finished. The outcome arrives only
			// as one of the events.
			return true;
		}
		catch (Exception e)
		{
			// A failure to build or show the dialog sends no dialog event, and show returns false.
			Errors.handleException( e );
		}
		return false;
	}
}
