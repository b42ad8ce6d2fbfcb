// Working replacement for Firebase Remote Config (not served). It keeps defaults, fetched and active
// values. The "remote" template is the JSON object of key/value pairs in the file that the system
// property remoteconfig.template names; fetch reads it unless the last fetch is within the minimum
// fetch interval, and tells the update listeners which keys it changes.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseRemoteConfig
        implements FirebaseRemoteConfigInfo
{
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    private static final FirebaseRemoteConfig _instance = new FirebaseRemoteConfig();

    private final Map<String, String> _defaults = new HashMap<>();
    private final Map<String, String> _active = new HashMap<>();
    private Map<String, String> _fetched;
    private FirebaseRemoteConfigSettings _settings = new FirebaseRemoteConfigSettings.Builder().build();
    private long _fetchTimeMillis = -1;
    private int _lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;
    private final List<ConfigUpdateListener> _listeners = new CopyOnWriteArrayList<>();

    public static FirebaseRemoteConfig getInstance() { return _instance; }

    public Task<Void> setConfigSettingsAsync( FirebaseRemoteConfigSettings settings )
    {
        _settings = settings;
        return Tasks.forResult( null );
    }

    public Task<Void> setDefaultsAsync( Map<String, Object> defaults )
    {
        _defaults.clear();
        for (Map.Entry<String, Object> entry : defaults.entrySet()) _defaults.put( entry.getKey(), String.valueOf( entry.getValue() ) );
        return Tasks.forResult( null );
    }

    public Set<String> getKeysByPrefix( String prefix )
    {
        Set<String> keys = new TreeSet<>();
        for (String key : _defaults.keySet()) if (key.startsWith( prefix )) keys.add( key );
        for (String key : _active.keySet()) if (key.startsWith( prefix )) keys.add( key );
        return keys;
    }

    /** The active value, else the default, else the static default (an empty string). */
    public FirebaseRemoteConfigValue getValue( String key )
    {
        String value = _active.containsKey( key ) ? _active.get( key ) : _defaults.get( key );
        return new FirebaseRemoteConfigValue( value == null ? "" : value );
    }

    public boolean getBoolean( String key ) { return getValue( key ).asBoolean(); }

    public String getString( String key ) { return getValue( key ).asString(); }

    public double getDouble( String key ) { return getValue( key ).asDouble(); }

    public long getLong( String key ) { return getValue( key ).asLong(); }

    /**
     * Reads the template on the caller's thread and returns an already completed Task, unlike
     * Firebase, which fetches over the network in the background.
     */
    public synchronized Task<Void> fetch()
    {
        long now = System.currentTimeMillis();
        if (_fetched != null && now - _fetchTimeMillis < _settings.getMinimumFetchIntervalInSeconds() * 1000)
        {
            return Tasks.forResult( null );
        }
        try
        {
            // The fetch timeout setting is never applied to this read, unlike Firebase, where a
            // fetch that exceeds it fails.
            JSONObject template = new JSONObject( new String( Files.readAllBytes( Paths.get( System.getProperty( "remoteconfig.template", "" ) ) ) ) );
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = template.keys(); keys.hasNext(); )
            {
                String key = keys.next();
                fetched.put( key, template.get( key ).toString() );
            }
            _fetched = fetched;
            _fetchTimeMillis = now;
            _lastFetchStatus = LAST_FETCH_STATUS_SUCCESS;
        }
        catch (Exception e)
        {
            _lastFetchStatus = LAST_FETCH_STATUS_FAILURE;
            return Tasks.forException( new FirebaseRemoteConfigException( "Fetch failed: " + e.getMessage(), e ) );
        }
        Set<String> changed = changedKeys();
        if (!changed.isEmpty())
        {
            // Listeners run on the fetching thread inside this synchronized method, whereas
            // Firebase calls them from its own real-time update stream.
            for (ConfigUpdateListener listener : _listeners) listener.onUpdate( new ConfigUpdate( changed ) );
        }
        return Tasks.forResult( null );
    }

    /** Makes the fetched values active; the result says whether that changed any value. */
    public synchronized Task<Boolean> activate()
    {
        if (_fetched == null || changedKeys().isEmpty()) return Tasks.forResult( false );
        _active.clear();
        _active.putAll( _fetched );
        return Tasks.forResult( true );
    }

    public Task<Boolean> fetchAndActivate()
    {
        Task<Void> fetch = fetch();
        // Works only because fetch has already completed here; Firebase chains activation after
        // the fetch task finishes.
        return fetch.isSuccessful() ? activate() : Tasks.forException( fetch.getException() );
    }

    public FirebaseRemoteConfigInfo getInfo() { return this; }

    @Override
    public long getFetchTimeMillis() { return _fetchTimeMillis; }

    @Override
    public int getLastFetchStatus() { return _lastFetchStatus; }

    @Override
    public FirebaseRemoteConfigSettings getConfigSettings() { return _settings; }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener( ConfigUpdateListener listener )
    {
        _listeners.add( listener );
        return () -> _listeners.remove( listener );
    }

    private Set<String> changedKeys()
    {
        Set<String> keys = new HashSet<>( _fetched.keySet() );
        keys.addAll( _active.keySet() );
        keys.removeIf( key -> Objects.equals( _fetched.get( key ), _active.get( key ) ) );
        return keys;
    }
}
