package com.velrifen.mobile

/**
 * One byte, 0 for null or 1 followed by the value's 8 bytes.
 */
object FfiConverterOptionalDouble {
    fun lower(value: Double?): RustBuffer.ByValue =
        RustBuffer.alloc(if (value == null) 1 else 9).also {
            val buf = it.asByteBuffer()!!
            if (value == null) buf.put(0) else buf.put(1).putDouble(value)
        }
}
