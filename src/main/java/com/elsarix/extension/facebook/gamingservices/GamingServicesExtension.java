/*
 * Entry point the AIR runtime calls to create the Gaming Services context. extId is ignored, each
 * new context replaces the one in GamingServices.context, and dispose only clears that reference.
 */
package com.elsarix.extension.facebook.gamingservices;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GamingServicesExtension
        implements FREExtension
{
    @Override
    public void initialize( )
    {
    }


    @Override
    public FREContext createContext( String extId )
    {
        GamingServices.context = new GamingServicesContext( );
        return (FREContext) GamingServices.context;
    }


    @Override
    public void dispose( )
    {
        GamingServices.context = null;
    }


}
