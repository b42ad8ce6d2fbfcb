package com.elsarix.extension.facebook.gamingservices;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.gamingservices.controller.GamingServicesController;
import com.elsarix.extension.facebook.gamingservices.functions.CanShowFunction;
import com.elsarix.extension.facebook.gamingservices.functions.ShowFriendFinderDialogFunction;
import com.elsarix.extension.facebook.gamingservices.functions.ShowFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR context for the Gaming Services functions. It hands the activity results it receives to
 * the controller, where the dialogs' callback manager picks them up.
 */
public class GamingServicesContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback
{
    public static final String TAG = "GamingServicesContext";

    private GamingServicesController _controller;

    private AndroidActivityWrapper _aaw;


    public GamingServicesContext( )
    {
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
    }


    @Override
    public void dispose()
    {
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw = null;
        }
        if (_controller != null)
        {
            _controller.dispose();
            _controller = null;
        }
    }


    @Override
    public Map<String, FREFunction> getFunctions( )
    {
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>( );

        functionMap.put( "canShow",                new CanShowFunction( ) );
        functionMap.put( "show",                   new ShowFunction( ) );
        functionMap.put( "showFriendFinderDialog", new ShowFriendFinderDialogFunction( ) );

        return functionMap;
    }


    public GamingServicesController controller( )
    {
        if (_controller == null)
        {
            _controller = new GamingServicesController( this );
        }
        return _controller;
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        if (_controller != null)
        {
            _controller.onActivityResult( requestCode, resultCode, data );
        }
    }


    @Override
    public void dispatchEvent( String code, String level )
    {
        try
        {
            this.dispatchStatusEventAsync( code, level );
        }
        catch (Exception e)
        {
        }
    }


}
