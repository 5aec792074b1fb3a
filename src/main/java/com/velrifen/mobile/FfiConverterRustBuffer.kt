package com.velrifen.mobile

import java.nio.ByteBuffer

/**
 * Reads a value that a native function returns in a buffer, then frees the buffer.
 */
interface FfiConverterRustBuffer<T> {
    fun read(buf: ByteBuffer): T

    fun lift(value: RustBuffer.ByValue): T =
        try {
            read(value.asByteBuffer()!!)
        } finally {
            RustBuffer.free(value)
        }
}
