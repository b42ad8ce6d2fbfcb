/*
 * Adds to the context interface the registration of listeners that receive the activity's results.
 */
package com.elsarix.core.utils;

import com.elsarix.core.ActivityStateListener;

public interface IActivityResultExtensionContext
        extends IExtensionContext
{
    void registerActivityStateListener( ActivityStateListener listener );

    void unregisterActivityStateListener( ActivityStateListener listener );
}
