/*
 * Declares the two asynchronous queries that every age service supports, the fake result and error
 * setters that replace the service's answer, and dispose.
 */
package com.elsarix.extension.agerange.controller

/**
 * A service's age range controller. Each request returns its identifier at once; its outcome
 * follows as an event carrying that identifier.
 */
interface IAgeRangeController
{
    fun isEligibleForAgeRange(): String

    fun requestAgeRange(): String

    fun setFakeAgeRangeResult( lower: Int?, upper: Int?, status: String?, identifier: String?, mostRecentApprovalTimestamp: Long? )

    fun clearFakeAgeRangeResult()

    fun setFakeAgeRangeError( errorCode: Int )

    fun dispose()
}
