/*
 * Reads two int32-length UTF-8 strings, value then reason, into FpStrDetail.
 */
package com.velrifen.mobile

import java.nio.ByteBuffer

object FfiConverterTypeFpStrDetail : FfiConverterRustBuffer<FpStrDetail> {
    override fun read(buf: ByteBuffer) = FpStrDetail(FfiConverterString.read(buf), FfiConverterString.read(buf))
}
