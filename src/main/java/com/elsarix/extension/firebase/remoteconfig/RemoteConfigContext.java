/*
 * Binds the Remote Config native functions to their ActionScript names and owns the one
 * RemoteConfigController they all reach through controller(). Each function casts the context it
 * receives back to this class and calls that controller. The controller is built on first use and
 * released on dispose, so a function called after dispose would get a fresh controller with none
 * of the earlier state.
 */
package com.elsarix.extension.firebase.remoteconfig;

import com.adobe.fre.FREFunction;
import com.elsarix.core.ActivityResultExtensionContext;
import com.elsarix.extension.firebase.remoteconfig.controller.RemoteConfigController;
import com.elsarix.extension.firebase.remoteconfig.functions.ActivateFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.AddEventListenerFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.FetchAndActivateFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.FetchFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetBooleanFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetByteArrayFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetDoubleFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetInfoFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetIntFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetKeysByPrefixFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.GetStringFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.IsSupportedFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.RemoveEventListenerFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.SetConfigSettingsFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.SetDefaultsFunction;
import com.elsarix.extension.firebase.remoteconfig.functions.VersionFunction;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigContext
        extends ActivityResultExtensionContext
{
    public static final String TAG = "RemoteConfigContext";

    /**
     * Null until controller() is first called, and null again after dispose.
     */
    private RemoteConfigController _controller;


    @Override
    public void dispose()
    {
        // The base context is torn down first, then the controller. The null check covers a
        // context whose functions never touched the controller, for example one where only
        // isSupported was called.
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
        // Keys must match the names ActionScript calls. A new map with new function objects is
        // built on every request, and a repeated key would replace the earlier entry without
        // warning.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>( );

        functionMap.put( "isSupported",         new IsSupportedFunction( ) );
        functionMap.put( "version",             new VersionFunction( ) );
        functionMap.put( "setConfigSettings",   new SetConfigSettingsFunction( ) );
        functionMap.put( "setDefaults",         new SetDefaultsFunction( ) );
        functionMap.put( "getKeysByPrefix",     new GetKeysByPrefixFunction( ) );
        functionMap.put( "getBoolean",          new GetBooleanFunction( ) );
        functionMap.put( "getString",           new GetStringFunction( ) );
        functionMap.put( "getDouble",           new GetDoubleFunction( ) );
        functionMap.put( "getInt",              new GetIntFunction( ) );
        functionMap.put( "getByteArray",        new GetByteArrayFunction( ) );
        functionMap.put( "fetchAndActivate",    new FetchAndActivateFunction( ) );
        functionMap.put( "fetch",               new FetchFunction( ) );
        functionMap.put( "activate",            new ActivateFunction( ) );
        functionMap.put( "getInfo",             new GetInfoFunction( ) );
        functionMap.put( "addEventListener",    new AddEventListenerFunction( ) );
        functionMap.put( "removeEventListener", new RemoveEventListenerFunction( ) );

        return functionMap;
    }


    public RemoteConfigController controller( )
    {
        // Built with this context on first use, so every later function call shares the same
        // controller and its state until dispose clears the reference.
        if (_controller == null)
        {
            _controller = new RemoteConfigController( this );
        }
        return _controller;
    }


}
