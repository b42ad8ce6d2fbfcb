package com.elsarix.extension.agerange.controller

import com.elsarix.core.ActivityStateListener
import com.elsarix.core.utils.IActivityResultExtensionContext
import com.elsarix.extension.agerange.controller.amazon.AmazonAgeVerificationController
import com.elsarix.extension.agerange.controller.amazon.AmazonSupport
import com.elsarix.extension.agerange.controller.google.AgeSignalsController
import com.elsarix.extension.agerange.controller.google.GoogleSupport
import com.elsarix.extension.agerange.events.AgeRangeEligibilityEvent
import com.elsarix.extension.agerange.events.AgeRangeEvent
import com.elsarix.extension.agerange.utils.Logger
import java.util.UUID

/**
 *
 * The AgeRangeController provides an interface to the Google Age Signals and
 * Amazon Age Verification services.
 *
 * The controller will determine which service is available on the device and
 * provide the appropriate implementation.
 *
 */
class AgeRangeController
(
    private val _extContext: IActivityResultExtensionContext
)
    : ActivityStateListener()
{

    // Service names accepted by isServiceSupported and initialise. Any other string is treated as
    // unsupported and creates no controller.
    companion object
    {
        const val TAG = "AgeRangeController"
        const val AMAZON = "amazon"
        const val GOOGLE = "google"
        const val DEFAULT = "default"
    }

    // Always true at this level. Whether a service actually works on this device is answered by
    // isServiceSupported.
    val isSupported: Boolean get() = true

    /**
     *
     * Check if the specified service is supported
     *
     */
    @Suppress("unused")
    fun isServiceSupported( service: String ): Boolean
    {
        Logger.d( TAG, "isServiceSupported(%s)", service )
        return when (service)
        {
            AMAZON ->
            {
                AmazonSupport.isSupported( _extContext.activity )
            }

            GOOGLE ->
            {
                GoogleSupport.isSupported( _extContext.activity )
            }

            // True when either service is available on this device.
            DEFAULT ->
            {
                AmazonSupport.isSupported( _extContext.activity ) ||
                        GoogleSupport.isSupported( _extContext.activity )
            }

            else -> { false }
        }
    }


    /**
     *
     * Initialises the implementation specific controller.
     *
     * @return true if the controller was initialised successfully
     */
    @Suppress("unused")
    fun initialise( service: String): Boolean
    {
        // The previous controller is disposed first. So a call with an unknown service name also
        // leaves this instance not initialised.
        Logger.d( TAG, "initialise(%s)", service )

        // Ensure we dispose of any previous controller
        dispose()

        // Create the controller
        _controller =
            when (service) {
                // An explicit service name creates its controller without checking device support.
                AMAZON -> AmazonAgeVerificationController(_extContext)
                GOOGLE -> AgeSignalsController(_extContext)
                DEFAULT -> {
                    // Amazon is checked first, so a device supporting both services gets the
                    // Amazon controller.
                    if ( AmazonSupport.isSupported( _extContext.activity ) ) {
                        AmazonAgeVerificationController(_extContext)
                    } else if ( GoogleSupport.isSupported( _extContext.activity ) ) {
                        AgeSignalsController(_extContext)
                    } else {
                        null
                    }
                }
                else -> null
            }

        // Return whether initialisation was successful
        // This isn't an indication of whether the service is supported
        // since that will depend on support on that specific device.
        return _controller != null
    }


    /**
     *
     * Indicates whether this service has been initialised
     *
     */
    val isInitialised : Boolean
        get() = _controller != null


    /**
     * Clean up any resources and listeners
     */
    fun dispose()
    {
        // Does nothing when no controller has been created, so it may be called repeatedly.
        _controller?.dispose()
        _controller = null
    }


    //region ADT
    //
    //  Fake testing
    //
    //--------------------------------------------------------------------------

    /**
     *
     * Passes a fake age range result to the active controller for testing
     *
     */
    fun setFakeAgeRangeResult(
        lower: Int?,
        upper: Int?,
        status: String?,
        identifier: String?,
        mostRecentApprovalTimestamp: Long? = null)
    {
        // The fake testing calls are silently ignored until initialise has created a controller.
        _controller?.setFakeAgeRangeResult(
            lower,
            upper,
            status,
            identifier,
            mostRecentApprovalTimestamp
        )
    }

    /**
     *
     * Clears any fake age range result on the active controller
     *
     */
    fun clearFakeAgeRangeResult()
    {
        _controller?.clearFakeAgeRangeResult()
    }

    /**
     *
     * Sets a fake error code on the active controller
     *
     */
    fun setFakeAgeRangeError(errorCode: Int)
    {
        _controller?.setFakeAgeRangeError(errorCode)
    }

    //
    //endregion


    //--------------------------------------------------------------------------
    //
    //  General API
    //
    //--------------------------------------------------------------------------

    /**
     *
     * Checks eligibility for an age range using the active service.
     *
     * If the service has not been initialised an error event is dispatched
     * and the identifier of that request is returned.
     *
     */
    @Suppress( "unused" )
    fun isEligibleForAgeRange(): String
    {
        // When not initialised, a fresh identifier is still returned. The caller can match it
        // against the error event, which carries code -2.
        if (!isInitialised)
        {
            val errorIdentifier = UUID.randomUUID().toString()
            _extContext.dispatchEvent(
                "iseligibleforagerange_error",
                AgeRangeEligibilityEvent.formatForErrorEvent(
                    errorIdentifier,
                    -2,
                    "Service not initialised"
                )
            )
            return errorIdentifier
        }

        // The empty-string fallback is only reached if _controller is null at this point.
        return _controller?.isEligibleForAgeRange() ?: ""
    }

    /**
     *
     * Requests the age range using the active service.
     *
     * If the service has not been initialised an error event is dispatched
     * and the identifier of that request is returned.
     *
     */
    fun requestAgeRange(): String
    {
        // Same not-initialised handling as isEligibleForAgeRange, but the error event has its own
        // name.
        if (!isInitialised)
        {
            val errorIdentifier = UUID.randomUUID().toString()
            _extContext.dispatchEvent(
                "requestagerange_error",
                AgeRangeEvent.formatForErrorEvent(
                    errorIdentifier,
                    -2,
                    "Service not initialised"
                )
            )
            return errorIdentifier
        }

        return _controller?.requestAgeRange() ?: ""
    }

    //
    //endregion


    //--------------------------------------------------------------------------
    //
    //  PRIVATE VARIABLES
    //
    //--------------------------------------------------------------------------

    private var _controller: IAgeRangeController? = null

}
