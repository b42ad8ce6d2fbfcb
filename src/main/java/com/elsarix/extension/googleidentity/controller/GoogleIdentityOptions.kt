/*
 * Reads the setup options when the object is built, so malformed JSON throws JSONException at
 * construction.
 */
package com.elsarix.extension.googleidentity.controller

import com.google.android.gms.common.api.Scope
import org.json.JSONObject

/**
 * The setup options, read from the JSON string that setup gets.
 */
class GoogleIdentityOptions( json: String )
{
    private val _json = JSONObject( json )

    /**
     * A missing serverClientID gives an empty string, not null.
     */
    val serverClientID: String = _json.optString( "serverClientID" )

    /**
     * isNull is true for both a missing key and a JSON null, so either gives null here.
     */
    val nonce: String? = if (_json.isNull( "nonce" )) null else _json.getString( "nonce" )

    val attemptSilentSignIn: Boolean = _json.optBoolean( "attemptSilentSignIn" )

    /**
     * Each array entry becomes a Scope in array order, so ["email","profile"] gives two scopes. A
     * missing scopes key gives an empty list.
     */
    val scopes: List<Scope> = _json.optJSONArray( "scopes" )?.let { array -> (0 until array.length()).map { Scope( array.getString( it ) ) } } ?: emptyList()

    val requestServerAuthCode: Boolean = _json.optBoolean( "requestServerAuthCode" )

    override fun toString(): String = _json.toString()
}
