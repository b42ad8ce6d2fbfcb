package com.elsarix.extension.agerange.controller

/**
 * A service's answer about the user's age. A null status means the service gives no age signal for
 * this user (outside the regions where it applies), so the user is not eligible for an age range.
 */
data class AgeRangeResult(
    val lower: Int?,
    val upper: Int?,
    val status: String?,
    val identifier: String?,
    val mostRecentApprovalTimestamp: Long?
)
