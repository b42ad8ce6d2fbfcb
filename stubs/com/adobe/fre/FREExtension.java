// Stand-in for the AIR runtime's FREExtension (a host program).
package com.adobe.fre;

public interface FREExtension
{
    void initialize();

    FREContext createContext( String extId );

    void dispose();
}
