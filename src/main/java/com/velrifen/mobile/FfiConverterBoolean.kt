/*
 * Lowers a Boolean to the byte 1 or 0; any nonzero byte lifts to true.
 */
package com.velrifen.mobile

import java.nio.ByteBuffer

object FfiConverterBoolean {
    fun lower(value: Boolean): Byte = if (value) 1 else 0

    fun lift(value: Byte) = value.toInt() != 0

    fun read(buf: ByteBuffer) = lift(buf.get())
}
