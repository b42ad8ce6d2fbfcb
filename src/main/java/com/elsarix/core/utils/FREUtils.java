package com.elsarix.core.utils;

import com.adobe.fre.FREContext;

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
            context.dispatchStatusEventAsync( "extension:error", String.valueOf( e.getMessage() ) );
        }
    }
}
