/*
 * Holds the ID that Logger tags messages with and the static context that the one-argument
 * Errors.handleException dispatches to.
 */
package com.elsarix.extension.firebase.remoteconfig;

import com.elsarix.core.utils.IExtensionContext;

public class RemoteConfig
{
    public static final String ID = "com.elsarix.firebase.RemoteConfig";

    /**
     * Set by RemoteConfigExtension.createContext and cleared by its dispose.
     */
    public static IExtensionContext context;
}
