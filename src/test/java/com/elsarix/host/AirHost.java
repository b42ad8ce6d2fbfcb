/*
 * Hosts one extension inside a Robolectric activity. It creates the extension's context and routes
 * that context's status events into the events list as "code level" strings. Callers invoke
 * registered functions by name through call(). They drain main-looper and background work with
 * runQueued(), and answer activities started for result with deliverResult(). Only the most
 * recently loaded host stays live: load() disposes the previous one's context and extension. run()
 * reads a script file line by line and turns each line into a call, a drain or a result.
 */
package com.elsarix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.air.AndroidActivityWrapper;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.amazon.appstore.UserAgeDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The AIR host example (README, "Start"): it loads an extension under Robolectric and runs a
 * script of calls, printing each result and event. The tests use the same host.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF) // TLS through the JDK, whose trust store the JVM settings name
public class AirHost
{
    /**
     * Each host builds and sets up its own activity when it is constructed. load() hands that
     * activity to the AIR activity wrapper.
     */
    public final Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();
    /**
     * Events may arrive on threads other than the test thread, so the sink adds to this list under
     * its lock.
     */
    public final List<String> events = new ArrayList<>();
    public FREExtension extension;
    public FREContext context;
    /**
     * The name-to-function map, taken once from the context right after it is created.
     */
    private Map<String, FREFunction> _functions;
    /**
     * The last non-null result of a script call. A "$" token in a later line is replaced by it.
     */
    private Object _previous;
    /**
     * Shared by every host in the JVM, so a load in a new test disposes whatever the previous test
     * left loaded.
     */
    private static AirHost _loaded;


    public AirHost load( String extensionClass ) throws Exception
    {
        // The Amazon Appstore's age data provider stands in where its data is given.
        if (System.getProperty( "agerange.amazon.data" ) != null) Robolectric.setupContentProvider( UserAgeDataProvider.class, "amzn_appstore" );
        // One extension is loaded at a time: the one before is disposed, as the runtime does.
        if (_loaded != null)
        {
            // The context is disposed before its extension. InAppUpdatesExtension.dispose, for
            // one, clears its published context.
            _loaded.context.dispose();
            _loaded.extension.dispose();
        }
        _loaded = this;
        // The activity is registered before the extension is instantiated, so creating the context
        // and its functions can already reach it.
        AndroidActivityWrapper.GetAndroidActivityWrapper().setActivity( activity );
        // The extension class must have a public no-argument constructor.
        extension = (FREExtension) Class.forName( extensionClass ).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext( "" );
        // Each event is stored as code, a space, then level. An empty level therefore leaves a
        // trailing space, as in "facebook_gamerequest_dialog_cancel ".
        context.statusEventSink = ( code, level ) -> {
            synchronized (events) { events.add( code + " " + level ); }
            System.out.println( "  event " + code + " " + level );
        };
        _functions = context.getFunctions();
        return this;
    }


    public Object call( String name, Object... args )
    {
        // Converts Java values into FREObjects. JSONObject.NULL, which the script tokenizer
        // produces for null, and a plain Java null both become a null FREObject. JSONObject and
        // JSONArray arguments become their JSON text.
        FREObject[] freArgs = new FREObject[args.length];
        for (int i = 0; i < args.length; i++)
        {
            // As in AIR, a null argument arrives as a null FREObject.
            Object arg = args[i] == JSONObject.NULL ? null : args[i];
            freArgs[i] = arg == null ? null : new FREObject( arg instanceof JSONObject || arg instanceof JSONArray ? arg.toString() : arg );
        }
        // The name must be one the context registers. The function runs on the calling thread.
        FREObject result = _functions.get( name ).call( context, freArgs );
        // Unwraps the result to a plain value, such as a String, Boolean or Number, or null when
        // the function returns nothing.
        return result == null ? null : result.getValue();
    }


    /** Lets queued main-thread work and, for up to ms, work on other threads run. */
    public void runQueued( long ms ) throws InterruptedException
    {
        // The do-while idles the looper at least once even for ms 0. For example, ms 0 gives one
        // idle, one 10 ms sleep and then the final idle.
        long end = System.currentTimeMillis() + ms;
        do
        {
            shadowOf( Looper.getMainLooper() ).idle();
            // The sleep gives background threads time to post work. The final idle below runs
            // whatever they posted during the last sleep.
            Thread.sleep( 10 );
        }
        while (System.currentTimeMillis() < end);
        shadowOf( Looper.getMainLooper() ).idle();
    }


    /** Delivers an activity result, as AIR does, for the last activity started for result. */
    public void deliverResult( int resultCode, JSONObject extras ) throws Exception
    {
        // An activity started for result takes precedence over an intent sender request. Its
        // request code is the one passed to onActivityResult.
        ShadowActivity shadow = shadowOf( activity );
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        ShadowActivity.IntentSenderRequest sent = shadow.getLastIntentSenderRequest();
        // When nothing was started for result, the call only prints a note and delivers nothing.
        if (started == null && sent == null)
        {
            System.out.println( "  no activity was started for result" );
            return;
        }
        int requestCode = started != null ? started.requestCode : sent.requestCode;
        Intent data = new Intent();
        // Maps the extras onto the intent. Booleans and Integers keep their type, and a JSONArray
        // becomes a String[] built from getString of each element. Everything else, including
        // longs, doubles and nested objects, is passed as its toString text.
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            Object value = extras.get( key );
            if (value instanceof Boolean) data.putExtra( key, (Boolean) value );
            else if (value instanceof Integer) data.putExtra( key, (Integer) value );
            else if (value instanceof JSONArray)
            {
                String[] items = new String[((JSONArray) value).length()];
                for (int i = 0; i < items.length; i++) items[i] = ((JSONArray) value).getString( i );
                data.putExtra( key, items );
            }
            else data.putExtra( key, value.toString() );
        }
        // Delivery goes through the AIR activity wrapper, the same route the InAppUpdates test
        // takes when it calls onActivityResult directly.
        AndroidActivityWrapper.GetAndroidActivityWrapper().onActivityResult( requestCode, resultCode, data );
    }


    @Test
    public void run() throws Exception
    {
        // Google Identity's token endpoint stands on loopback where its answer is given.
        String tokenResponse = System.getProperty( "googleidentity.tokenResponse" );
        // The token server exists only when the googleidentity.tokenResponse property names a
        // response file. It then serves that file's text.
        LoopbackTokenServer tokenServer = tokenResponse == null ? null : new LoopbackTokenServer( new String( Files.readAllBytes( Paths.get( tokenResponse ) ) ) );
        load( System.getProperty( "extension" ) );
        for (String line : Files.readAllLines( Paths.get( System.getProperty( "script" ) ) ))
        {
            line = line.trim();
            if (line.isEmpty() || line.startsWith( "#" )) continue;
            System.out.println( "> " + line );
            // The first word is the command. The rest is read as a sequence of JSON values. For
            // example, `trace_incrementMetric $ "enemies" 3` becomes the previous result,
            // "enemies" and 3.
            String[] parts = line.split( "\\s+", 2 );
            List<Object> args = new ArrayList<>();
            JSONTokener tokener = new JSONTokener( parts.length > 1 ? parts[1] : "" );
            while (tokener.more())
            {
                Object value = tokener.nextValue();
                // An unquoted $ is read as the string "$" and replaced by the previous non-null
                // result.
                args.add( "$".equals( value ) ? _previous : value );
            }
            // @run drains for the given number of milliseconds, 300 by default. @result takes an
            // integer result code and, optionally, an extras object.
            if (parts[0].equals( "@run" )) runQueued( args.isEmpty() ? 300 : ((Number) args.get( 0 )).longValue() );
            else if (parts[0].equals( "@result" )) deliverResult( (Integer) args.get( 0 ), args.size() > 1 ? (JSONObject) args.get( 1 ) : new JSONObject() );
            else
            {
                Object result = call( parts[0], args.toArray() );
                // After a getToken call the script waits a second for the exchange, then prints
                // and removes every request the server has captured.
                if (tokenServer != null && parts[0].equals( "getToken" )) runQueued( 1000 );
                while (tokenServer != null && !tokenServer.requests.isEmpty()) System.out.println( "  token server got " + tokenServer.requests.remove( 0 ) );
                // A null result does not overwrite _previous, so "$" still refers to the last real
                // value.
                if (result != null) _previous = result;
                System.out.println( "  = " + result );
            }
        }
        // A final 300 ms drain lets late events print before the context and extension are
        // disposed.
        runQueued( 300 );
        context.dispose();
        extension.dispose();
    }
}
