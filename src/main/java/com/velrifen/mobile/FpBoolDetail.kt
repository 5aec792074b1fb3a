/*
 * Boolean toggle result with the reason the native side gave.
 */
package com.velrifen.mobile

data class FpBoolDetail(val value: Boolean, val reason: String)
