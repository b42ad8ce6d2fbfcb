/*
 * Wraps the Firebase Performance singleton for the extension: collection can be read and toggled,
 * and traces are created and kept in a map keyed by generated string ids. newTrace must run before
 * getTrace can find anything, and callers hold only the id, not the Trace itself. Exceptions from
 * these calls are passed to Errors.handleException and turned into false or null returns.
 */
package com.elsarix.extension.firebase.performance.controller;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.firebase.performance.Performance;
import com.elsarix.extension.firebase.performance.utils.Errors;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.UUID;

public class PerformanceController
{
    public static final String TAG = "PerformanceController";

    ///	CONSTRUCTOR
    ///
    ///



    private final IExtensionContext _extContext;

    /**
     * Owns every trace created through this controller; no method here removes entries, so each
     * Trace stays referenced for the controller's lifetime.
     */
    private final HashMap<String,Trace> _traceReferences;



    public PerformanceController( IExtensionContext context )
    {
        _extContext         = context;

        _traceReferences    = new HashMap<String,Trace>();

    }



    ///
    ///
    ///


    public boolean isPerformanceCollectionEnabled()
    {
        LogUtil.d( Performance.ID, TAG, "isPerformanceCollectionEnabled()" );

        try
        {
            return FirebasePerformance.getInstance().isPerformanceCollectionEnabled();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        // Reached only when the Firebase call throws, so false may mean failure rather than
        // disabled collection.
        return false;
    }


    public void setPerformanceCollectionEnabled(boolean enable)
    {
        LogUtil.d( Performance.ID, TAG, "setPerformanceCollectionEnabled( %b )", enable );

        try
        {
            FirebasePerformance.getInstance().setPerformanceCollectionEnabled( enable );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

    }


    ///
    ///
    ///


    //---------------------------
    // {create}Trace


    /**
     * Creates a new Trace and stores it under a generated identifier.
     * Before you can record any data you need to start the trace.
     *
     * @param name The name of the trace you want to create.
     * @return The identifier referencing the new Trace, or null on failure.
     */
    public String newTrace( String name )
    {
        LogUtil.d( Performance.ID, TAG, "newTrace( %s )", name );

        try
        {
            Trace trace     = FirebasePerformance.getInstance().newTrace( name );
            // A random UUID string keys the trace, so two traces created with the same name still
            // get distinct ids.
            String traceId  = UUID.randomUUID().toString();
            this._traceReferences.put( traceId, trace );
            return traceId;
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }

    //---------------------------

    public Trace getTrace( String traceId )
    {
        LogUtil.d( Performance.ID, TAG, "getTrace( %s )", traceId );

        try
        {
            // An unknown or null id returns null from the map rather than throwing.
            return this._traceReferences.get( traceId );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return null;
    }



}
