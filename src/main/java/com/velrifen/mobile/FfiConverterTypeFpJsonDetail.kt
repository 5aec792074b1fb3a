/*
 * Reads two int32-length UTF-8 strings, value then reason, into FpJsonDetail.
 */
package com.velrifen.mobile

import java.nio.ByteBuffer

object FfiConverterTypeFpJsonDetail : FfiConverterRustBuffer<FpJsonDetail> {
    override fun read(buf: ByteBuffer) = FpJsonDetail(FfiConverterString.read(buf), FfiConverterString.read(buf))
}
