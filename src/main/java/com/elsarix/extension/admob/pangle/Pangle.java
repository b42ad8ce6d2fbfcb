/*
 * Holds the Pangle extension's ID and the most recently created context, so its code can reach
 * them statically.
 */
package com.elsarix.extension.admob.pangle;

import com.elsarix.core.utils.IExtensionContext;

public class Pangle
{
    public static final String ID = "com.elsarix.admob.Pangle";

    /**
     * Set by PangleExtension.createContext and cleared by its dispose.
     */
    public static IExtensionContext context;
}
