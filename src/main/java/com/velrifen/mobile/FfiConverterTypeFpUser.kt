/*
 * Lowers an FpUser to the pointer its callWithPointer hands over.
 */
package com.velrifen.mobile

object FfiConverterTypeFpUser {
    fun lower(value: FpUser) = value.callWithPointer { it }
}
