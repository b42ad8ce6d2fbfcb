/*
 * Two overloads share one routine. The one-argument form uses the static RemoteConfig.context, so
 * with no live context only the stack trace is printed.
 */
package com.elsarix.extension.firebase.remoteconfig.util;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.remoteconfig.RemoteConfig;

/**
 * Prints an exception and, where there is a context, forwards it as an "extension:error" event.
 */
public class Errors
{
    public static void handleException( IExtensionContext context, Throwable e )
    {
        e.printStackTrace();
        if (context != null)
        {
            context.dispatchEvent( "extension:error", e.getMessage() );
        }
    }

    public static void handleException( Throwable e )
    {
        handleException( RemoteConfig.context, e );
    }
}
