// Working replacement for Firebase Performance (not served here): a collection flag and traces.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance
{
    private static final FirebasePerformance _instance = new FirebasePerformance();

    private boolean _collectionEnabled = true;

    public static FirebasePerformance getInstance() { return _instance; }

    public boolean isPerformanceCollectionEnabled() { return _collectionEnabled; }

    /**
     * Held only in memory here, while Firebase keeps this setting across app restarts.
     */
    public void setPerformanceCollectionEnabled( boolean enable ) { _collectionEnabled = enable; }

    public Trace newTrace( String name ) { return new Trace( name ); }
}
