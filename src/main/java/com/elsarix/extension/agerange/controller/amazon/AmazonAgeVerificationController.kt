/*
 * Amazon Appstore age controller. check reads one row from the Appstore's content provider and
 * maps its text columns to an AgeRangeResult, or reports an error with code -1. The fake fields
 * are read once per check. The setters keep at most one of them set.
 */
package com.elsarix.extension.agerange.controller.amazon

import android.database.Cursor
import android.os.Handler
import android.os.Looper
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.agerange.controller.AgeRangeResult
import com.elsarix.extension.agerange.controller.AgeRangeServiceController
import com.elsarix.extension.agerange.utils.Logger
import java.time.Instant

/**
 * Amazon Appstore age verification: a query on GetUserAgeData, answered on the main thread after
 * the request returns. A fake result or error, once set, is served instead until cleared.
 */
class AmazonAgeVerificationController( extContext: IActivityResultExtensionContext )
    : AgeRangeServiceController( extContext )
{
    companion object
    {
        private const val TAG = "AmazonAgeVerificationController"
        // The only error code this controller reports. Every Amazon failure, including one raised
        // while parsing the row, arrives as -1.
        private const val ERROR = -1
    }

    private var _fakeResult: AgeRangeResult? = null
    private var _fakeErrorCode: Int? = null

    override fun check( onResult: (AgeRangeResult) -> Unit, onError: (code: Int, message: String) -> Unit )
    {
        Logger.d( TAG, "check()" )
        // The fakes are copied before posting. A setter called after check, but before the posted
        // block runs, therefore does not change that request's answer.
        val fakeResult = _fakeResult
        val fakeErrorCode = _fakeErrorCode
        // Posting runs the fake branches and the provider query on the main thread, never inside
        // check itself.
        Handler( Looper.getMainLooper() ).post {
            try
            {
                when
                {
                    fakeErrorCode != null -> onError( fakeErrorCode, "Fake error" )
                    fakeResult != null    -> onResult( fakeResult )
                    else                  -> queryUserAgeData( onResult, onError )
                }
            }
            catch (e: Exception)
            {
                // A failure while reading the row, such as a malformed approval date, is reported
                // here as code -1. The message is the exception's message, or its toString when it
                // has none.
                onError( ERROR, e.message ?: e.toString() )
            }
        }
    }

    private fun queryUserAgeData( onResult: (AgeRangeResult) -> Unit, onError: (code: Int, message: String) -> Unit )
    {
        // A null cursor means no provider answered the query, and it is reported as the Appstore
        // being unavailable.
        val cursor = _extContext.activity.contentResolver.query( AmazonSupport.USER_AGE_DATA_URI, null, null, null, null )
        if (cursor == null)
        {
            onError( ERROR, "Amazon Appstore not available" )
            return
        }
        // use closes the cursor on every path out, including the early returns. Because use is
        // inline, those returns leave queryUserAgeData itself.
        cursor.use {
            if (!it.moveToFirst())
            {
                onError( ERROR, "No user age data" )
                return
            }
            val responseStatus = it.text( "responseStatus" )
            // Any status other than SUCCESS becomes the error message itself, so the caller sees
            // the provider's own status text.
            if (responseStatus != "SUCCESS")
            {
                onError( ERROR, responseStatus ?: "No response status" )
                return
            }
            // Ages that do not parse become null. The status is lower-cased, so SUPERVISED arrives
            // as supervised. The approval date, read as ISO-8601 instant text, becomes epoch
            // milliseconds.
            onResult( AgeRangeResult(
                it.text( "ageLower" )?.toIntOrNull(),
                it.text( "ageUpper" )?.toIntOrNull(),
                it.text( "userStatus" )?.lowercase(),
                it.text( "userId" ),
                it.text( "mostRecentApprovalDate" )?.let { date -> Instant.parse( date ).toEpochMilli() }
            ) )
        }
    }

    /** The column's text, or null where the column is missing, null or empty. */
    private fun Cursor.text( column: String ): String?
    {
        val index = getColumnIndex( column )
        return if (index < 0 || isNull( index )) null else getString( index ).ifEmpty { null }
    }

    override fun setFakeAgeRangeResult( lower: Int?, upper: Int?, status: String?, identifier: String?, mostRecentApprovalTimestamp: Long? )
    {
        _fakeErrorCode = null
        // Setting a result clears any fake error, which check would otherwise serve first.
        _fakeResult = AgeRangeResult( lower, upper, status, identifier, mostRecentApprovalTimestamp )
    }

    override fun clearFakeAgeRangeResult()
    {
        _fakeResult = null
        _fakeErrorCode = null
    }

    override fun setFakeAgeRangeError( errorCode: Int )
    {
        // Likewise, an error clears any fake result. clearFakeAgeRangeResult drops both, and check
        // goes back to the provider.
        _fakeResult = null
        _fakeErrorCode = errorCode
    }
}
