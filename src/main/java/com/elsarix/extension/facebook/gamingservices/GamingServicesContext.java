/*
 * AIR context for the Gaming Services extension. It maps three ActionScript names to function
 * classes that all use one controller, built on first use. Its dispose first stops activity
 * results, then disposes and drops the controller.
 */
package com.elsarix.extension.facebook.gamingservices;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityResultExtensionContext;
import com.elsarix.extension.facebook.gamingservices.controller.GamingServicesController;
import com.elsarix.extension.facebook.gamingservices.functions.CanShowFunction;
import com.elsarix.extension.facebook.gamingservices.functions.ShowFriendFinderDialogFunction;
import com.elsarix.extension.facebook.gamingservices.functions.ShowFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * AIR context for the Gaming Services functions. The controller is registered for activity
 * results, where the dialogs' callback manager picks them up.
 */
public class GamingServicesContext
        extends ActivityResultExtensionContext
{
    public static final String TAG = "GamingServicesContext";

    private GamingServicesController _controller;


    @Override
    public void dispose()
    {
        // After super.dispose the listener list is empty, so a controller created by a later call
        // is registered afresh.
        super.dispose();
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
            // Registration happens only at creation, so the controller appears in the listener
            // list exactly once for as long as it is cached.
            registerActivityStateListener( _controller );
        }
        return _controller;
    }


}
