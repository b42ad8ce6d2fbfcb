/*
 * Google Play age controller. check asks an AgeSignalsManager and maps the library's result into
 * an AgeRangeResult, turning the numeric user status into a name. The fake setters install a
 * manager that the manager property returns in place of a real one.
 */
package com.elsarix.extension.agerange.controller.google

import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.agerange.controller.AgeRangeResult
import com.elsarix.extension.agerange.controller.AgeRangeServiceController
import com.elsarix.extension.agerange.utils.Logger
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsManagerFactory
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.model.AgeSignalsErrorCode
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import java.util.Date

/**
 * Google Play Age Signals. A fake result or error, once set, is served by the library's
 * FakeAgeSignalsManager until cleared; otherwise the Play Store is asked.
 */
class AgeSignalsController( extContext: IActivityResultExtensionContext )
    : AgeRangeServiceController( extContext )
{
    companion object
    {
        private const val TAG = "AgeSignalsController"

        // Indexed by the AgeSignalsVerificationStatus values.
        private val STATUSES = listOf( "verified", "supervised", "supervised_approval_pending", "supervised_approval_denied", "unknown", "declared" )
    }

    /**
     * Non-null only while a fake result or error is set. Each setter replaces it with a new fake,
     * and clear sets it back to null.
     */
    private var _fakeManager: FakeAgeSignalsManager? = null

    /**
     * Without a fake, every access builds a new manager from the context's activity, so each check
     * gets its own.
     */
    private val manager: AgeSignalsManager
        get() = _fakeManager ?: AgeSignalsManagerFactory.create( _extContext.activity )

    override fun check( onResult: (AgeRangeResult) -> Unit, onError: (code: Int, message: String) -> Unit )
    {
        Logger.d( TAG, "check()" )
        // A status index outside the list maps to null through getOrNull, and the eligibility
        // check reads that as not eligible. A failure that is not an AgeSignalsException is
        // reported as INTERNAL_ERROR, with empty text when it has no message.
        manager.checkAgeSignals( AgeSignalsRequest.builder().build() )
            .addOnSuccessListener { result ->
                onResult( AgeRangeResult(
                    result.ageLower(),
                    result.ageUpper(),
                    result.userStatus()?.let { STATUSES.getOrNull( it ) },
                    result.installId(),
                    result.mostRecentApprovalDate()?.time
                ) )
            }
            .addOnFailureListener { e ->
                onError( (e as? AgeSignalsException)?.errorCode ?: AgeSignalsErrorCode.INTERNAL_ERROR, e.message ?: "" )
            }
    }

    override fun setFakeAgeRangeResult( lower: Int?, upper: Int?, status: String?, identifier: String?, mostRecentApprovalTimestamp: Long? )
    {
        // The status name is turned back into its index. A name not in the list gives -1, which
        // check maps back to a null status. The millisecond timestamp becomes a Date.
        _fakeManager = FakeAgeSignalsManager().apply {
            setNextAgeSignalsResult( AgeSignalsResult.builder()
                .setAgeLower( lower )
                .setAgeUpper( upper )
                .setUserStatus( status?.let { STATUSES.indexOf( it ) } )
                .setInstallId( identifier )
                .setMostRecentApprovalDate( mostRecentApprovalTimestamp?.let { Date( it ) } )
                .build() )
        }
    }

    override fun clearFakeAgeRangeResult()
    {
        // Dropping the fake makes the next check ask the Play Store again.
        _fakeManager = null
    }

    override fun setFakeAgeRangeError( errorCode: Int )
    {
        // check passes this code on unchanged as the error code of the failure.
        _fakeManager = FakeAgeSignalsManager().apply { setNextAgeSignalsException( AgeSignalsException( errorCode ) ) }
    }
}
