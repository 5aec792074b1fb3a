/*
 * Reads a boolean byte, then an int32-length string, from a returned buffer into FpBoolDetail.
 */
package com.velrifen.mobile

import java.nio.ByteBuffer

object FfiConverterTypeFpBoolDetail : FfiConverterRustBuffer<FpBoolDetail> {
    override fun read(buf: ByteBuffer) = FpBoolDetail(FfiConverterBoolean.read(buf), FfiConverterString.read(buf))
}
