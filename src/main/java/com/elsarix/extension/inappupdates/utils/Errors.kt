/*
 * Shared sink for caught exceptions. When there is no live context, before createContext or after
 * dispose, only the stack trace is printed, and an exception without a message is forwarded as an
 * empty level.
 */
package com.elsarix.extension.inappupdates.utils

import com.elsarix.extension.inappupdates.InAppUpdates

/**
 * Prints an exception and, where there is a context, forwards it as an "extension:error" event.
 */
object Errors
{
    @JvmStatic
    fun handleException( e: Throwable )
    {
        e.printStackTrace()
        InAppUpdates.context?.dispatchEvent( "extension:error", e.message ?: "" )
    }
}
