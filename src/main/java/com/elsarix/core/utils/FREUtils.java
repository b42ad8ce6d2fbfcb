/*
 * Wraps the bodies of extension functions so that each returns an ActionScript value or null, and
 * reports a failure as a status event instead of throwing into the runtime.
 */
package com.elsarix.core.utils;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.util.concurrent.Callable;

public class FREUtils
{
    /**
     * Reports an exception thrown inside a function as an "extension:error" event on its context.
     */
    public static void handleException( FREContext context, Exception e )
    {
        e.printStackTrace();
        if (context != null)
        {
            // An exception with no message still produces an event, with the level text null from
            // String.valueOf.
            context.dispatchStatusEventAsync( "extension:error", String.valueOf( e.getMessage() ) );
        }
    }


    /**
     * Runs a function's body: a Boolean, String, Integer or Double value becomes its result, anything else none;
     * an exception is reported as above and gives no result.
     */
    public static FREObject call( FREContext context, Callable<?> body )
    {
        try
        {
            // A body with no return value, such as a Kotlin lambda returning Unit, passes every
            // check and yields null.
            Object value = body.call();
            if (value instanceof Boolean) return FREObject.newObject( (Boolean) value );
            if (value instanceof String) return FREObject.newObject( (String) value );
            if (value instanceof Integer) return FREObject.newObject( (Integer) value );
            if (value instanceof Double) return FREObject.newObject( (Double) value );
        }
        catch (Exception e)
        {
            handleException( context, e );
        }
        return null;
    }
}
