// Stand-in for the AIR runtime's FREContext (a host program): it hands status events to the host's sink.
package com.adobe.fre;

import android.app.Activity;

import com.adobe.air.AndroidActivityWrapper;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext
{
    /** Where the host receives this context's status events. */
    public BiConsumer<String, String> statusEventSink;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity()
    {
        return AndroidActivityWrapper.GetAndroidActivityWrapper().getActivity();
    }

    public void dispatchStatusEventAsync( String code, String level )
    {
        // With no sink the event is dropped, while AIR delivers it to ActionScript.
        if (statusEventSink != null) statusEventSink.accept( code, level );
    }
}
