/*
 * Runtime entry point: each createContext call builds a new PerformanceContext, ignoring the id,
 * and stores it in Performance.context, overwriting any earlier one; dispose clears that field.
 */
package com.elsarix.extension.firebase.performance;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PerformanceExtension
        implements FREExtension
{
    @Override
    public void initialize( )
    {
    }


    @Override
    public FREContext createContext( String extId )
    {
        Performance.context = new PerformanceContext( );
        return (FREContext) Performance.context;
    }


    @Override
    public void dispose( )
    {
        Performance.context = null;
    }


}
