/*
 * Reports a throwable by printing its stack trace when DEBUG_ENABLED is set, then dispatching
 * "extension:error" with the throwable's message to the given context; the one-argument overload
 * sends to Performance.context. Every throwable raised while reporting is caught, so these methods
 * never throw to their caller.
 */
package com.elsarix.extension.firebase.performance.utils;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.firebase.performance.Performance;

public class Errors
{
    public static Boolean	DEBUG_ENABLED	= true;


    /**
     *
     * @param e Exception
     */
    public static void handleException( IExtensionContext context, Throwable e )
    {
        try {

            if (DEBUG_ENABLED) { e.printStackTrace(); }
            if (context != null) {

                // Stays "unknown" only when e is null; getMessage itself may return null, and that
                // null is what gets dispatched.
                String message = "unknown";

                try {
                    if (e != null) {
                        message = e.getMessage();
                    }
                } catch (Throwable te) {}

                context.dispatchEvent( "extension:error", message );
            }

        } catch (Throwable te) {}
    }

    public static void handleException( Throwable e )
    {
        handleException(Performance.context, e);
    }

}
