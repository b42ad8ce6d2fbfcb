/*
 * Runtime context that exposes the Firebase Performance functions and lazily owns one
 * PerformanceController. Construction registers the context with the Android activity wrapper for
 * activity results and state changes, and dispose unregisters it, so each created context should
 * be disposed to drop those registrations. Function objects reach the controller by casting the
 * context they receive back to this class and calling controller(), so every call on one context
 * shares the same controller and its trace map.
 */
package com.elsarix.extension.firebase.performance;

import android.content.Intent;
import android.content.res.Configuration;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.air.StateChangeCallback;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.performance.controller.PerformanceController;
import com.elsarix.extension.firebase.performance.functions.ImplementationFunction;
import com.elsarix.extension.firebase.performance.functions.IsPerformanceCollectionEnabledFunction;
import com.elsarix.extension.firebase.performance.functions.IsSupportedFunction;
import com.elsarix.extension.firebase.performance.functions.NewTraceFunction;
import com.elsarix.extension.firebase.performance.functions.SetPerformanceCollectionEnabledFunction;
import com.elsarix.extension.firebase.performance.functions.VersionFunction;
import com.elsarix.extension.firebase.performance.functions.trace.GetAttributeFunction;
import com.elsarix.extension.firebase.performance.functions.trace.IncrementMetricFunction;
import com.elsarix.extension.firebase.performance.functions.trace.RemoveAttributeFunction;
import com.elsarix.extension.firebase.performance.functions.trace.SetAttributeFunction;
import com.elsarix.extension.firebase.performance.functions.trace.StartFunction;
import com.elsarix.extension.firebase.performance.functions.trace.StopFunction;

import java.util.HashMap;
import java.util.Map;

public class PerformanceContext
        extends FREContext
        implements IExtensionContext, ActivityResultCallback, StateChangeCallback
{
    public static final String TAG = "PerformanceContext";

    public boolean enabled;

    private PerformanceController _controller;

    private AndroidActivityWrapper _aaw;



    public PerformanceContext( )
    {
        super( );

        this.enabled = true;

        // The wrapper is fetched through a static accessor, and keeping the reference lets dispose
        // remove exactly the listeners added here.
        _aaw = AndroidActivityWrapper.GetAndroidActivityWrapper();
        _aaw.addActivityResultListener( this );
        _aaw.addActivityStateChangeListner( this );


    }


    @Override
    public void dispose()
    {
        // The null check and clearing the field afterwards make a second dispose call a no-op
        // instead of dereferencing the cleared wrapper.
        if (_aaw != null)
        {
            _aaw.removeActivityResultListener( this );
            _aaw.removeActivityStateChangeListner( this );
            _aaw = null;
        }

    }


    @Override
    public Map<String, FREFunction> getFunctions( )
    {
        // A fresh map and fresh function objects are built on each call; the string keys are the
        // names the runtime side invokes, so renaming one breaks that call.
        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>( );

        functionMap.put( "isSupported",                     new IsSupportedFunction( ) );
        functionMap.put( "version",                         new VersionFunction( ) );
        functionMap.put( "implementation",                  new ImplementationFunction() );

        functionMap.put( "isPerformanceCollectionEnabled",  new IsPerformanceCollectionEnabledFunction() );
        functionMap.put( "setPerformanceCollectionEnabled", new SetPerformanceCollectionEnabledFunction() );

        functionMap.put( "newTrace",                        new NewTraceFunction() );

        functionMap.put( "trace_start",                     new StartFunction() );
        functionMap.put( "trace_stop",                      new StopFunction() );
        functionMap.put( "trace_incrementMetric",           new IncrementMetricFunction() );
        functionMap.put( "trace_setAttribute",              new SetAttributeFunction() );
        functionMap.put( "trace_getAttribute",              new GetAttributeFunction() );
        functionMap.put( "trace_removeAttribute",           new RemoveAttributeFunction() );

        return functionMap;
    }


    @Override
    public void onConfigurationChanged( Configuration configuration )
    {
    }


    public PerformanceController controller( )
    {
        // Created on first use rather than in the constructor, so one controller, and with it one
        // trace map, lives for the life of this context.
        if (_controller == null)
        {
            _controller = new PerformanceController( this );
        }
        return _controller;
    }


    /**
     * Required by ActivityResultCallback; results arrive because the constructor registered this
     * context, and no action is taken on them.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }


    @Override
    public void onActivityStateChanged( AndroidActivityWrapper.ActivityState state )
    {
    }


    /**
     * Sends a status event to the runtime asynchronously; any exception from the send is caught
     * and dropped, so callers never see a failure here.
     */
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
