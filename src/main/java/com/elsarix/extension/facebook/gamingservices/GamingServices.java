/*
 * Holds the Gaming Services extension's ID and its most recently created context, so its code can
 * reach them statically.
 */
package com.elsarix.extension.facebook.gamingservices;

import com.elsarix.core.utils.IExtensionContext;

public class GamingServices
{
    public static final String ID = "com.elsarix.facebook.GamingServices";

    /**
     * Set by GamingServicesExtension.createContext and cleared by its dispose.
     */
    public static IExtensionContext context;
}
