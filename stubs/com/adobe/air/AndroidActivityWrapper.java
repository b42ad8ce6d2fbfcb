// Stand-in for the AIR runtime's AndroidActivityWrapper (a host program): it holds the Activity and
// hands activity results on to the registered listeners.
package com.adobe.air;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AndroidActivityWrapper
{
    public enum ActivityState { STARTED, RESTARTED, RESUMED, PAUSED, STOPPED, DESTROYED }

    private static final AndroidActivityWrapper _instance = new AndroidActivityWrapper();

    private final List<ActivityResultCallback> _resultListeners = new CopyOnWriteArrayList<>();
    /**
     * State listeners are only stored here and never called, whereas the AIR runtime tells them of
     * each activity state change.
     */
    private final List<StateChangeCallback> _stateListeners = new CopyOnWriteArrayList<>();
    private Activity _activity;

    public static AndroidActivityWrapper GetAndroidActivityWrapper() { return _instance; }

    public Activity getActivity() { return _activity; }

    public void setActivity( Activity activity ) { _activity = activity; }

    public void addActivityResultListener( ActivityResultCallback listener ) { _resultListeners.add( listener ); }

    public void removeActivityResultListener( ActivityResultCallback listener ) { _resultListeners.remove( listener ); }

    public void addActivityStateChangeListner( StateChangeCallback listener ) { _stateListeners.add( listener ); }

    public void removeActivityStateChangeListner( StateChangeCallback listener ) { _stateListeners.remove( listener ); }

    /** The host calls this when the activity receives a result. */
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        for (ActivityResultCallback listener : _resultListeners) listener.onActivityResult( requestCode, resultCode, data );
    }
}
