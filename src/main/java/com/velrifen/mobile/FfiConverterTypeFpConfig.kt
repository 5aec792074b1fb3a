/*
 * Lowers an FpConfig to its native pointer, throwing once it is destroyed.
 */
package com.velrifen.mobile

object FfiConverterTypeFpConfig {
    fun lower(value: FpConfig) = value.callWithPointer { it }
}
