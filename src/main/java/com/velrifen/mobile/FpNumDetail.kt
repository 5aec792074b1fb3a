/*
 * Numeric toggle result as a double, with the native side's reason.
 */
package com.velrifen.mobile

data class FpNumDetail(val value: Double, val reason: String)
