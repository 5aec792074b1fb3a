/*
 * Reads an eight-byte double, then an int32-length string, into FpNumDetail.
 */
package com.velrifen.mobile

import java.nio.ByteBuffer

object FfiConverterTypeFpNumDetail : FfiConverterRustBuffer<FpNumDetail> {
    override fun read(buf: ByteBuffer) = FpNumDetail(FfiConverterDouble.read(buf), FfiConverterString.read(buf))
}
