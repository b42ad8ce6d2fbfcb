// Plain stand-in for androidx.credentials' exceptions (the sign-in service can't be had here).
package androidx.credentials.exceptions

/**
 * Open here, while the library's class is abstract.
 */
open class GetCredentialException( val type: String, val errorMessage: CharSequence? ) : Exception( errorMessage?.toString() )

open class ClearCredentialException( val type: String, val errorMessage: CharSequence? ) : Exception( errorMessage?.toString() )
