/*
 * Runtime entry point. createContext builds a RemoteConfigContext and publishes it in
 * RemoteConfig.context for Errors to use, dispose clears that reference, and initialize does
 * nothing.
 */
package com.elsarix.extension.firebase.remoteconfig;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class RemoteConfigExtension
        implements FREExtension
{
    @Override
    public void initialize( )
    {
    }


    @Override
    public FREContext createContext( String extId )
    {
        RemoteConfig.context = new RemoteConfigContext( );
        return (FREContext) RemoteConfig.context;
    }


    @Override
    public void dispose( )
    {
        RemoteConfig.context = null;
    }


}
