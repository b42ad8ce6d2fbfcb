// Working replacement for Firebase Remote Config's FirebaseRemoteConfigValue (not served): a value
// held as a string and read as each type.
package com.google.firebase.remoteconfig;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public class FirebaseRemoteConfigValue
{
    private static final Pattern TRUE = Pattern.compile( "^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE );
    private static final Pattern FALSE = Pattern.compile( "^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE );

    /**
     * Unlike Firebase's value, this class has no getSource(), so callers can't tell default,
     * remote and static values apart.
     */
    private final String _value;

    FirebaseRemoteConfigValue( String value ) { _value = value; }

    public String asString() { return _value; }

    public boolean asBoolean()
    {
        if (TRUE.matcher( _value ).matches()) return true;
        if (FALSE.matcher( _value ).matches()) return false;
        throw new IllegalArgumentException( "[Value: " + _value + "] cannot be converted to a boolean." );
    }

    public double asDouble() { return _value.isEmpty() ? 0 : Double.parseDouble( _value.trim() ); }

    public long asLong() { return _value.isEmpty() ? 0 : Long.parseLong( _value.trim() ); }

    public byte[] asByteArray() { return _value.getBytes( StandardCharsets.UTF_8 ); }
}
