/*
 * String toggle result with its reason; a missing toggle gives the default and "toggle not found".
 */
package com.velrifen.mobile

data class FpStrDetail(val value: String, val reason: String)
