/*
 * Reads a flag byte: zero gives null, otherwise the following long becomes the pointer of a new
 * FpUrl.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer
import java.nio.ByteBuffer

object FfiConverterOptionalTypeFpUrl : FfiConverterRustBuffer<FpUrl?> {
    override fun read(buf: ByteBuffer) = if (buf.get().toInt() == 0) null else FpUrl(Pointer(buf.getLong()))
}
