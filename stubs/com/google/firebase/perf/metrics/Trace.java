// Working replacement for Firebase Performance's Trace: attributes, metrics and start/stop state.
// As in Firebase, a trace records only between start and stop, and attributes can't change once stopped.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace
{
    private final String _name;
    private final Map<String, String> _attributes = new HashMap<>();
    private final Map<String, Long> _metrics = new HashMap<>();
    private boolean _started;
    private boolean _stopped;

    public Trace( String name ) { _name = name; }

    public void start() { _started = true; }

    public void stop() { if (_started) _stopped = true; }

    public void incrementMetric( String name, long incrementBy )
    {
        if (_started && !_stopped) _metrics.merge( name, incrementBy, Long::sum );
    }

    public long getLongMetric( String name ) { return _metrics.getOrDefault( name, 0L ); }

    /**
     * Attribute names, values and count go unchecked here, unlike Firebase, which limits them.
     */
    public void putAttribute( String name, String value ) { if (!_stopped) _attributes.put( name, value ); }

    public String getAttribute( String name ) { return _attributes.get( name ); }

    public void removeAttribute( String name ) { if (!_stopped) _attributes.remove( name ); }
}
