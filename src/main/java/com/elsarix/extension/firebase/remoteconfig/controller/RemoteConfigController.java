/*
 * Wraps the FirebaseRemoteConfig singleton for the extension: it applies settings and defaults,
 * reads typed values, and starts fetch and activate tasks whose results come back later as events
 * on the context given to the constructor. Each read method catches exceptions and returns a
 * fallback value instead (false, null, -1 or an empty set). Listening for "firebaseconfig:update"
 * is reference counted: addEventListener and removeEventListener share one Firebase registration
 * that has this object as its listener. onUpdate turns each update into an event, and dispose
 * removes the registration.
 */
package com.elsarix.extension.firebase.remoteconfig.controller;

import com.elsarix.core.ActivityStateListener;
import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.remoteconfig.events.FirebaseRemoteConfigEvent;
import com.elsarix.extension.firebase.remoteconfig.util.Errors;
import com.elsarix.extension.firebase.remoteconfig.util.Logger;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public class RemoteConfigController
        extends ActivityStateListener
        implements ConfigUpdateListener
{
    private static final String TAG = "RemoteConfigController";


    /**
     * Receives every asynchronous event; the task callbacks and onUpdate dereference it, so it
     * must be non-null by the time they run.
     */
    private IExtensionContext _extContext;

    /**
     * The single registration shared by all update subscribers, or null when there are none.
     */
    private ConfigUpdateListenerRegistration _configUpdateRegistration;
    /**
     * Number of update adds not yet matched by a remove; it never goes below zero.
     */
    private int _configUpdateRegistrationCount = 0;


    public RemoteConfigController( IExtensionContext extContext )
    {
        this._extContext = extContext;
    }


    public String version()
    {
        return "23.0.1";
    }


    /**
     * Both keys are optional, and a negative value leaves that setting at the builder's default.
     * For example, {"fetchTimeoutInSeconds": -1, "minimumFetchInterval": 3600} sets only the
     * interval, to 3600. True means the settings were handed to setConfigSettingsAsync, not that
     * they have been applied. A value that getInt cannot convert throws, and the method returns
     * false.
     */
    public boolean setConfigSettings( JSONObject initObject )
    {
        try
        {
            FirebaseRemoteConfigSettings.Builder configSettingsBuilder = new FirebaseRemoteConfigSettings.Builder();
            if (initObject.has( "fetchTimeoutInSeconds" )) {
                int fetchTimeoutInSeconds = initObject.getInt( "fetchTimeoutInSeconds" );
                if (fetchTimeoutInSeconds >= 0) {
                    configSettingsBuilder.setFetchTimeoutInSeconds( fetchTimeoutInSeconds );
                }
            }
            if (initObject.has( "minimumFetchInterval" )) {
                int minimumFetchInterval = initObject.getInt( "minimumFetchInterval" );
                if (minimumFetchInterval >= 0) {
                    configSettingsBuilder.setMinimumFetchIntervalInSeconds( minimumFetchInterval );
                }
            }
            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync( configSettingsBuilder.build() );
            return(true);
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }

        return(false);
    }


    /**
     * Logs each key, then passes the map to setDefaultsAsync. True only means the call was made;
     * the async task's outcome is not observed. A null map throws in the loop, and the method
     * returns false.
     */
    public boolean setDefaults( Map<String, Object> map )
    {
        Logger.d( TAG, "setDefaults()" );
        try
        {
            for (String key : map.keySet()) {
                Logger.d( TAG, "setDefaults(): key: %s", key );
            }
            FirebaseRemoteConfig.getInstance().setDefaultsAsync( map );
            return(true);
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return(false);
    }


    /**
     * After a failure the empty set looks the same as a prefix with no matching keys.
     */
    public Set<String> getKeysByPrefix( String prefix )
    {
        Logger.d( TAG, "getKeysByPrefix( %s )", prefix );
        try
        {
            return FirebaseRemoteConfig.getInstance().getKeysByPrefix( prefix );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return(new HashSet<String>());
    }


    public boolean getBoolean( String key )
    {
        Logger.d( TAG, "getBoolean( %s )", key );
        try
        {
            return FirebaseRemoteConfig.getInstance().getBoolean( key );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return(false);
    }


    public String getString( String key )
    {
        Logger.d( TAG, "getString( %s )", key );
        try
        {
            return FirebaseRemoteConfig.getInstance().getString( key );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return(null);
    }


    /**
     * The -1 fallback cannot be told apart from a stored value of -1.
     */
    public double getDouble( String key )
    {
        Logger.d( TAG, "getDouble( %s )", key );
        try
        {
            return FirebaseRemoteConfig.getInstance().getDouble( key );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return(-1);
    }


    /**
     * Reads the value as a long and narrows it with an int cast. A failure returns -1, the same as
     * a stored -1.
     */
    public int getInt( String key )
    {
        Logger.d( TAG, "getInt( %s )", key );
        try
        {
            return (int) FirebaseRemoteConfig.getInstance().getLong( key );
        }
        catch (Exception e)
        {
            Errors.handleException( null, e );
        }
        return(-1);
    }


    /**
     * Returns the value's raw bytes, or null after a failure.
     */
    public byte[] getByteArray( String key )
    {
        Logger.d( TAG, "getByteArray( %s )", key );
        try
        {
            return FirebaseRemoteConfig.getInstance().getValue( key ).asByteArray();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return(null);
    }


    /**
     * Returns true as soon as the task is started; the outcome arrives later as a
     * "firebaseconfig:fetch:complete" or "firebaseconfig:fetch:error" event.
     */
    public boolean fetchAndActivate()
    {
        Logger.d( TAG, "fetchAndActivate()" );
        try
        {
            FirebaseRemoteConfig.getInstance().fetchAndActivate().addOnCompleteListener(
                    task -> {
                        Logger.d( TAG, "fetch: onComplete()" );
                        if (task.isSuccessful())
                        {
                            boolean updated = task.getResult();
                            // 1 = newly activated, 2 = already activated
                            int     state   = updated ? 1 : 2;
                            Logger.d( TAG, "fetch: onComplete(): updated=%b", updated );
                            _extContext.dispatchEvent( "firebaseconfig:fetch:complete", FirebaseRemoteConfigEvent.formatForEvent( state ) );
                        }
                        else
                        {
                            // State 0 marks failure, beside 1 and 2 on success, so listeners can
                            // tell the three outcomes apart.
                            _extContext.dispatchEvent( "firebaseconfig:fetch:error", FirebaseRemoteConfigEvent.formatForEvent( 0 ) );

                        }
                    } );
            return(true);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return(false);
    }


    /**
     * Downloads values without applying them; they take effect only after activate. A successful
     * fetch always reports state 1 and does not use the task result to choose it.
     */
    public boolean fetch()
    {
        Logger.d( TAG, "fetch()" );
        try
        {
            FirebaseRemoteConfig.getInstance().fetch().addOnCompleteListener(
                    task -> {
                        Logger.d( TAG, "fetch: onComplete()" );
                        if (task.isSuccessful())
                        {
                            Logger.d( TAG, "fetch: onComplete(): updated=%b", task.getResult() );
                            _extContext.dispatchEvent( "firebaseconfig:fetch:complete", FirebaseRemoteConfigEvent.formatForEvent( 1 ) );
                        }
                        else
                        {
                            _extContext.dispatchEvent( "firebaseconfig:fetch:error", FirebaseRemoteConfigEvent.formatForEvent( 0 ) );
                        }
                    } );
            return(true);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return(false);
    }

    /**
     * Uses the same state coding as fetchAndActivate: 1 when activation changed the active values,
     * 2 when it did not, 0 on failure. All three come through "firebaseconfig:activate" events.
     */
    public boolean activate()
    {
        Logger.d( TAG, "activate()" );
        try
        {
            FirebaseRemoteConfig.getInstance().activate().addOnCompleteListener(
                    task -> {
                        Logger.d( TAG, "activate: onComplete()" );
                        if (task.isSuccessful())
                        {
                            boolean updated = task.getResult();
                            int     state   = updated ? 1 : 2;
                            Logger.d( TAG, "activate: onComplete(): updated=%b", updated );
                            _extContext.dispatchEvent( "firebaseconfig:activate:complete", FirebaseRemoteConfigEvent.formatForEvent( state ) );
                        }
                        else
                        {
                            _extContext.dispatchEvent( "firebaseconfig:activate:error", FirebaseRemoteConfigEvent.formatForEvent( 0 ) );
                        }
                    } );
            return(true);
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
        return(false);
    }


    /**
     * The key loop only writes log lines. The method returns null if any step throws.
     */
    public FirebaseRemoteConfigInfo getInfo()
    {
        Logger.d( TAG, "getInfo()" );
        try
        {
            // Only logs keys with the "elsarix" prefix. The loop has no effect on the info that
            // is returned.
            for (String key : FirebaseRemoteConfig.getInstance().getKeysByPrefix( "elsarix" )) {
                Logger.d( TAG, "key: %s", key );
            }
            return FirebaseRemoteConfig.getInstance().getInfo();
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }

        return(null);
    }


    /**
     * Other event types are ignored. The Firebase listener is created only on the first add; for
     * example, two adds give a count of 2 with one registration.
     */
    public void addEventListener( final String type )
    {
        try
        {
            if (Objects.equals( type, "firebaseconfig:update" ))
            {
                if (_configUpdateRegistration == null)
                {
                    _configUpdateRegistration = FirebaseRemoteConfig.getInstance().addOnConfigUpdateListener( this );
                }
                _configUpdateRegistrationCount += 1;
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    /**
     * For example, with a count of 2 the first remove leaves 1 and keeps the registration; the
     * second brings it to 0, removes it and sets the field to null, so a later add registers
     * again.
     */
    public void removeEventListener( final String type )
    {
        try
        {
            if (Objects.equals( type, "firebaseconfig:update" ))
            {
                // Unmatched removes leave the count at zero. The registration is dropped whenever
                // the count is zero.
                _configUpdateRegistrationCount = Math.max( 0, _configUpdateRegistrationCount - 1 );
                if (_configUpdateRegistrationCount <= 0)
                {
                    if (_configUpdateRegistration != null)
                    {
                        _configUpdateRegistration.remove();
                        _configUpdateRegistration = null;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }

    //
    //  ConfigUpdateListener
    //

    @Override
    public void onUpdate( ConfigUpdate configUpdate )
    {
        Logger.d( TAG, "onUpdate()" );
        try
        {
            // Each update the SDK delivers is forwarded as one "firebaseconfig:update" event,
            // formatted by FirebaseRemoteConfigEvent.
            _extContext.dispatchEvent( "firebaseconfig:update", FirebaseRemoteConfigEvent.formatForUpdateEvent( configUpdate ) );
        }
        catch (Exception e)
        {
            Errors.handleException( e );
        }
    }


    @Override
    public void onError( FirebaseRemoteConfigException error )
    {
        // Errors from real-time updates are only logged; no event reaches the extension context.
        Logger.d( TAG, "onError( %s )", error.getMessage() );
    }


    /**
     * Removes an active update registration.
     */
    public void dispose()
    {
        if (_configUpdateRegistration != null) _configUpdateRegistration.remove();
    }

}
