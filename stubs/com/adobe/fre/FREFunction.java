// Stand-in for the AIR runtime's FREFunction (a host program).
package com.adobe.fre;

public interface FREFunction
{
    FREObject call( FREContext context, FREObject[] args );
}
