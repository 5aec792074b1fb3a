package com.velrifen.mobile

import java.nio.ByteBuffer

/**
 * As an argument or result, a buffer of the UTF-8 bytes alone; inside a buffer, an int32 length first.
 */
object FfiConverterString {
    fun lower(value: String): RustBuffer.ByValue {
        val bytes = value.toByteArray(Charsets.UTF_8)
        return RustBuffer.alloc(bytes.size).also { it.data!!.write(0, bytes, 0, bytes.size) }
    }

    fun lift(value: RustBuffer.ByValue): String =
        try {
            value.asByteBuffer()?.let { Charsets.UTF_8.decode(it).toString() } ?: ""
        } finally {
            RustBuffer.free(value)
        }

    fun read(buf: ByteBuffer): String {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return String(bytes, Charsets.UTF_8)
    }
}
