/*
 * AIR context for the Pangle extension. It exposes two ActionScript functions, and both go through
 * one controller created on demand.
 */
package com.elsarix.extension.admob.pangle;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityResultExtensionContext;
import com.elsarix.extension.admob.pangle.controller.PangleController;
import com.elsarix.extension.admob.pangle.functions.IsSupportedFunction;
import com.elsarix.extension.admob.pangle.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class PangleContext
        extends ActivityResultExtensionContext
{
    public static final String TAG = "PangleContext";

    private PangleController _controller;


    @Override
    public void dispose()
    {
        // The base dispose runs first, so the context stops receiving activity results before the
        // controller is disposed.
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

        functionMap.put( "isSupported", new IsSupportedFunction( ) );
        functionMap.put( "version",     new VersionFunction( ) );

        return functionMap;
    }


    /**
     * The first function call creates the controller. After dispose, the next call creates a new
     * one.
     */
    public PangleController controller( )
    {
        if (_controller == null)
        {
            _controller = new PangleController( this );
        }
        return _controller;
    }


}
