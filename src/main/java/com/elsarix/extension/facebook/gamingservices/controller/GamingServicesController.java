package com.elsarix.extension.facebook.gamingservices.controller;

import android.content.Intent;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.DebugUtil;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.gamingservices.events.GameRequestDialogEvent;
import com.elsarix.extension.facebook.gamingservices.utils.Errors;
import com.elsarix.extension.facebook.gamingservices.utils.Logger;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.share.model.GameRequestContent;

public class GamingServicesController
		extends ActivityStateListener
{
	public static final String TAG = "GamingServicesController";

	///	CONSTRUCTOR
	///
	///


	public GamingServicesController( IExtensionContext extContext )
	{
		_extContext = extContext;
	}



	///	DISPOSE
	///
	///


	public void dispose()
	{
		_callbackManager = null;
		_extContext = null;
	}



	/**
	 * Set up the callbackManager to listen for activity results and
	 * process them where needed
	 */
	public void setupCallbackManager()
	{
		// Created once and then reused, so every dialog registers on the same manager that
		// onActivityResult forwards to.
		if (_callbackManager == null)
		{
            _callbackManager = CallbackManager.Factory.create();
		}
	}


	/**
	 * Can we show a game request content?
	 *
	 * @param content An object specifying the properties for the content to share.
	 * @return Whether the device supports the content.
	 */
	public boolean canShow( GameRequestContentObject content )
	{
		try
		{
			// The static check runs before an Activity-bound dialog is built. Any exception,
			// including from content conversion, is reported and yields false.
			if (GameRequestDialog.canShow())
			{
				GameRequestDialog dialog = new GameRequestDialog(_extContext.getActivity());
				return dialog.canShow( content.toContent() );
			}
		}
		catch (Exception e)
		{
			Errors.handleException(e);
		}

		return false;
	}


	/**
	 * Show a dialog to allow users to send Game Requests to one or multiple people.
	 *
	 * @param content An object specifying the properties for the content to share.
	 * @return Whether the content was shown
	 */
	public boolean show( GameRequestContentObject content )
	{
		Logger.d( TAG, "show( %s )", content.toString() );
		// The manager must exist before registerCallback, or results from the dialog would have
		// nowhere to go.
		setupCallbackManager();
		try
		{
			GameRequestContent gameRequestContent = content.toContent();
			_dialog = new GameRequestDialog( _extContext.getActivity() );
			// Each outcome clears _dialog and dispatches exactly one event, so the field never
			// holds a finished dialog.
			_dialog.registerCallback( _callbackManager, new FacebookCallback<GameRequestDialog.Result>()
			{
				@Override
				public void onSuccess( GameRequestDialog.Result result )
				{
					Logger.d(TAG, "show():GameRequestDialog:onSuccess()");
					_dialog = null;
					_extContext.dispatchEvent(
							"facebook_gamerequest_dialog_complete",
							GameRequestDialogEvent.formatForEvent(result.getRequestId(), result.getRequestRecipients())
					);
				}

				@Override
				public void onCancel()
				{
					Logger.d(TAG, "show():GameRequestDialog:onCancel()");
					_dialog = null;
					_extContext.dispatchEvent(
							"facebook_gamerequest_dialog_cancel",
							""
					);
				}

				@Override
				public void onError( FacebookException error )
				{
					Logger.d(TAG, "show():GameRequestDialog:onError( %s )", error.getMessage());
					_dialog = null;
					_extContext.dispatchEvent(
							"facebook_gamerequest_dialog_error",
							GameRequestDialogEvent.formatErrorForEvent(-1, error.getLocalizedMessage())
					);
				}
			});
			if (_dialog.canShow( gameRequestContent ))
			{
				_dialog.show( gameRequestContent );
				return true;
			}
			else
			{
				Logger.d( TAG, "show(): Cannot show content" );
				// Not shown, so the dialog is dropped. No callback will fire for it.
				_dialog = null;
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
			// Cleared here too, so a failed setup leaves no half-built dialog behind.
			_dialog = null;
		}
		return false;
	}


	private FriendFinderDialogImpl _friendFinderDialog = null;

	/**
	 * Returns the friend finder dialog, creating it on first use.
	 *
	 * @return The friend finder dialog implementation
	 */
	public FriendFinderDialogImpl friendFinderDialog()
	{
		// The friend finder is built with the shared callback manager, so its results also arrive
		// through onActivityResult.
		setupCallbackManager();
		if (_friendFinderDialog == null)
		{
			_friendFinderDialog = new FriendFinderDialogImpl( _extContext, _callbackManager );
		}
		return _friendFinderDialog;
	}



	///
	///
	///

	private IExtensionContext _extContext;
	private CallbackManager _callbackManager;
	private GameRequestDialog _dialog;


	///
	///
	///

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		Logger.d( TAG, "onActivityResult( %d, %d, %s )", requestCode, resultCode, DebugUtil.bundleToString(data != null ? data.getExtras() : null) );
		// Results that arrive before any dialog set up a manager, or after dispose, are ignored.
		if (_callbackManager != null)
		{
			_callbackManager.onActivityResult( requestCode, resultCode, data );
		}
	}

}
