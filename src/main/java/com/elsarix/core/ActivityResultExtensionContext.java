/*
 * Subscribes to the AIR activity wrapper's results as soon as it is constructed and hands each
 * result to every listener registered on it. Subclasses supply the functions and create
 * controllers that register here. dispatchEvent gives controllers one way to send status events to
 * ActionScript. After dispose, no results arrive and the listener list is empty.
 */
package com.elsarix.core;

import android.content.Intent;

import com.adobe.air.ActivityResultCallback;
import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.elsarix.core.utils.IActivityResultExtensionContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An AIR context that receives the activity's results and hands them to the registered listeners.
 */
public abstract class ActivityResultExtensionContext
        extends FREContext
        implements IActivityResultExtensionContext, ActivityResultCallback
{
    /**
     * The copy-on-write list lets a listener register or unregister during a delivery without
     * disturbing that loop. Adding the same listener twice makes it receive each result twice.
     */
    private final List<ActivityStateListener> _listeners = new CopyOnWriteArrayList<>();


    public ActivityResultExtensionContext()
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().addActivityResultListener( this );
    }


    @Override
    public void dispose()
    {
        AndroidActivityWrapper.GetAndroidActivityWrapper().removeActivityResultListener( this );
        _listeners.clear();
    }


    @Override
    public void registerActivityStateListener( ActivityStateListener listener )
    {
        _listeners.add( listener );
    }


    @Override
    public void unregisterActivityStateListener( ActivityStateListener listener )
    {
        _listeners.remove( listener );
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for (ActivityStateListener listener : _listeners) listener.onActivityResult( requestCode, resultCode, data );
    }


    @Override
    public void dispatchEvent( String code, String level )
    {
        try
        {
            dispatchStatusEventAsync( code, level );
        }
        catch (Exception e)
        {
        }
    }
}
