/*
 * Drives the Firebase Performance extension through AirHost. Traces are addressed by the string
 * identifier that newTrace returns, and every trace call passes that identifier first. The tests
 * check what a trace keeps while it is running and after trace_stop. They also check which misuses
 * are reported as extension:error and which are silently answered with null.
 */
package com.elsarix.extension.firebase.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsarix.host.AirHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PerformanceTest
{
    private AirHost host;

    @Before
    public void load() throws Exception
    {
        host = new AirHost().load( PerformanceExtension.class.getName() );
    }

    @Test
    public void extensionInfo()
    {
        assertEquals( true, host.call( "isSupported" ) );
        assertEquals( "22.0.4", host.call( "version" ) );
        assertEquals( "Android", host.call( "implementation" ) );
    }

    @Test
    public void collectionEnabledIsSetAndRead()
    {
        // Collection is set and read back in both directions, so a default value alone cannot
        // satisfy the assertions.
        host.call( "setPerformanceCollectionEnabled", false );
        assertEquals( false, host.call( "isPerformanceCollectionEnabled" ) );
        host.call( "setPerformanceCollectionEnabled", true );
        assertEquals( true, host.call( "isPerformanceCollectionEnabled" ) );
    }

    @Test
    public void traceHoldsAttributesAndMetricsWhileStarted()
    {
        String id = (String) host.call( "newTrace", "load" );
        host.call( "trace_start", id );
        host.call( "trace_setAttribute", id, "level", "forest" );
        host.call( "trace_incrementMetric", id, "enemies", 3 );
        // Increments add up: 3 plus 2 gives 5 for "enemies".
        host.call( "trace_incrementMetric", id, "enemies", 2 );
        assertEquals( "forest", host.call( "trace_getAttribute", id, "level" ) );
        host.call( "trace_removeAttribute", id, "level" );
        assertNull( host.call( "trace_getAttribute", id, "level" ) );
        host.call( "trace_stop", id );
        // This increment comes after trace_stop, and the assertion below still reads 5, so the
        // trace ignores it.
        host.call( "trace_incrementMetric", id, "enemies", 7 );
        // The metric is read straight from the controller's trace object, not through a host call.
        assertEquals( 5, ((PerformanceContext) host.context).controller().getTrace( id ).getLongMetric( "enemies" ) );
    }

    @Test
    public void unknownTraceIsIgnoredAndMissingArgumentIsReported()
    {
        // An unknown trace identifier yields null and dispatches no event.
        assertNull( host.call( "trace_getAttribute", "no-such-trace", "level" ) );
        assertTrue( host.events.isEmpty() );
        // Calling newTrace without a name returns null and reports extension:error, unlike the
        // unknown identifier above.
        assertNull( host.call( "newTrace" ) );
        assertTrue( host.events.get( 0 ).startsWith( "extension:error" ) );
    }
}
