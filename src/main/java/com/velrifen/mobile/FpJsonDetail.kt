/*
 * JSON toggle result as text, such as {"k":[1]}, with its reason.
 */
package com.velrifen.mobile

data class FpJsonDetail(val value: String, val reason: String)
