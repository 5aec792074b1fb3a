/*
 * JNA mirror of the native buffer struct. Allocation and freeing go through the native library,
 * and asByteBuffer gives a view of its bytes for reading.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

// A Rust-owned buffer, represented by its capacity, its current length and a
// pointer to the underlying data.

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField
    var capacity: Int = 0

    @JvmField
    var len: Int = 0

    @JvmField
    var data: Pointer? = null

    /**
     * JNA variants for passing the struct by value or by reference.
     */
    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    companion object {
        /**
         * Throws if the data pointer comes back null and puts the requested size in the message.
         * Size defaults to 0.
         */
        internal fun alloc(size: Int = 0) = rustCall { status ->
            _UniFFILib.INSTANCE.ffi_velrifen_1876_rustbuffer_alloc(size, status).also {
                if (it.data == null) {
                    throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
                }
            }
        }

        internal fun free(buf: RustBuffer.ByValue) = rustCall { status ->
            _UniFFILib.INSTANCE.ffi_velrifen_1876_rustbuffer_free(buf, status)
        }
    }

    /**
     * Wraps only the first len bytes, not capacity, and returns null when data is null. Big-endian
     * order makes multi-byte reads take the most significant byte first.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len.toLong())?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }
}
