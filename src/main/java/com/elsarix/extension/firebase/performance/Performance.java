/*
 * Shared static holder for the extension's identifier strings and the single live context, which
 * PerformanceExtension sets and clears.
 */
package com.elsarix.extension.firebase.performance;

import com.elsarix.core.utils.IExtensionContext;

public class Performance
{
    public static final String ID               = "com.elsarix.firebase.Performance";
    public static final String IMPLEMENTATION   = "Android";
    public static final String VERSION          = "1.0";

    public static IExtensionContext context;


}
