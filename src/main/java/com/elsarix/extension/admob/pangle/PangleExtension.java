/*
 * Entry point the AIR runtime calls to create the Pangle context. extId is ignored, each new
 * context replaces the one in Pangle.context, and dispose only clears that reference.
 */
package com.elsarix.extension.admob.pangle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class PangleExtension
        implements FREExtension
{
    @Override
    public void initialize( )
    {
    }


    @Override
    public FREContext createContext( String extId )
    {
        Pangle.context = new PangleContext( );
        return (FREContext) Pangle.context;
    }


    @Override
    public void dispose( )
    {
        Pangle.context = null;
    }


}
