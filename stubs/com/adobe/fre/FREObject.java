// Stand-in for the AIR runtime's FREObject (a host program): it holds one Java value.
package com.adobe.fre;

public class FREObject
{
    private final Object _value;

    public FREObject( Object value ) { _value = value; }

    public static FREObject newObject( String value ) throws FREWrongThreadException { return new FREObject( value ); }

    public static FREObject newObject( boolean value ) throws FREWrongThreadException { return new FREObject( value ); }

    public static FREObject newObject( int value ) throws FREWrongThreadException { return new FREObject( value ); }

    public static FREObject newObject( double value ) throws FREWrongThreadException { return new FREObject( value ); }

    public Object getValue() { return _value; }

    /**
     * A value of another type throws ClassCastException here, where AIR throws
     * FRETypeMismatchException.
     */
    public String getAsString() throws FREWrongThreadException { return (String) _value; }

    public boolean getAsBool() throws FREWrongThreadException { return (Boolean) _value; }

    public int getAsInt() throws FREWrongThreadException { return ((Number) _value).intValue(); }

    public double getAsDouble() throws FREWrongThreadException { return ((Number) _value).doubleValue(); }
}
