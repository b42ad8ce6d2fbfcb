/*
 * Two overloads share one routine. The one-argument form falls back to the static
 * GamingServices.context, so a missing extension context means only the stack trace is printed and
 * no event is sent.
 */
package com.elsarix.extension.facebook.gamingservices.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.facebook.gamingservices.GamingServices;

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
        handleException( GamingServices.context, e );
    }
}
