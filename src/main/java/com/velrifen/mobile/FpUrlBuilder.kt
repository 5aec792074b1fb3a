/*
 * Wraps a native builder made from a URL string. build() has native code check that string and
 * returns an FpUrl handle, or null when the check fails.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer

class FpUrlBuilder(
    pointer: Pointer
) : FFIObject(pointer) {
    constructor(remoteUrl: String) :
        this(rustCall { status ->
            _UniFFILib.INSTANCE.velrifen_1876_FPUrlBuilder_new(FfiConverterString.lower(remoteUrl), status)
        })

    override fun freeRustArcPtr() {
        rustCall { status ->
            _UniFFILib.INSTANCE.ffi_velrifen_1876_FPUrlBuilder_object_free(this.pointer, status)
        }
    }

    /**
     * Null when the remote URL does not start with http:// or https://.
     */
    fun build(): FpUrl? =
        FfiConverterOptionalTypeFpUrl.lift(callWithPointer {
            // The result buffer holds a flag byte and then a pointer; lift frees the buffer after
            // FfiConverterOptionalTypeFpUrl reads it.
            rustCall { status -> _UniFFILib.INSTANCE.velrifen_1876_FPUrlBuilder_build(it, status) }
        })
}
