// Stand-in for the AIR runtime's FREWrongThreadException (a host program).
package com.adobe.fre;

public class FREWrongThreadException extends Exception
{
}
