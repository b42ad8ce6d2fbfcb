/*
 * Single entry point that always uses GoogleIdentity.context. With no context only the stack trace
 * is printed, and a null message is sent as an empty string.
 */
package com.elsarix.extension.googleidentity.utils

import com.elsarix.extension.googleidentity.GoogleIdentity

/**
 * Prints an exception and, where there is a context, forwards it as an "extension:error" event.
 */
object Errors
{
    @JvmStatic
    fun handleException( e: Throwable )
    {
        e.printStackTrace()
        GoogleIdentity.context?.dispatchEvent( "extension:error", e.message ?: "" )
    }
}
