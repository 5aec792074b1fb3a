/*
 * Doubles pass to native code unchanged, and read takes eight bytes from a buffer.
 */
package com.velrifen.mobile

import java.nio.ByteBuffer

object FfiConverterDouble {
    fun lower(value: Double) = value

    fun lift(value: Double) = value

    fun read(buf: ByteBuffer) = buf.getDouble()
}
