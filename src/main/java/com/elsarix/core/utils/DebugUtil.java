/*
 * Renders a Bundle as text for logging, in the order of its key set.
 */
package com.elsarix.core.utils;

import android.os.Bundle;

public class DebugUtil
{
    public static String bundleToString( Bundle bundle )
    {
        if (bundle == null) return "null";
        StringBuilder out = new StringBuilder( "{" );
        for (String key : bundle.keySet())
        {
            // The opening brace alone has length 1, so a separator goes before every entry but the
            // first. Keys a=1 and b=x give {a=1, b=x}, and an empty bundle gives {}.
            if (out.length() > 1) out.append( ", " );
            out.append( key ).append( "=" ).append( bundle.get( key ) );
        }
        return out.append( "}" ).toString();
    }
}
