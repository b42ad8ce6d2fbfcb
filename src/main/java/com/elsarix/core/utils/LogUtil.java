/*
 * Writes debug lines tagged with an extension ID and prefixed with the caller's tag.
 */
package com.elsarix.core.utils;

import android.util.Log;

public class LogUtil
{
    public static void d( String id, String tag, String message, Object... args )
    {
        // Without arguments the message is used as is, so a % in it is never read as a format
        // code. With 3 as the argument, tag T and message n=%d log as T::n=3.
        Log.d( id, tag + "::" + (args.length == 0 ? message : String.format( message, args )) );
    }
}
