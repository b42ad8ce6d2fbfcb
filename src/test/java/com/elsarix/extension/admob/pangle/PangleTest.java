/*
 * Runs the extension under Robolectric through an AirHost and checks its isSupported and version
 * calls.
 */
package com.elsarix.extension.admob.pangle;

import static org.junit.Assert.assertEquals;

import com.elsarix.host.AirHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PangleTest
{
    @Test
    public void supportedAndVersion() throws Exception
    {
        AirHost host = new AirHost().load( PangleExtension.class.getName() );
        assertEquals( true, host.call( "isSupported" ) );
        // Must be updated whenever the extension reports a different version string.
        assertEquals( "7.5.0.2", host.call( "version" ) );
    }
}
