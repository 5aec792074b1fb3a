package com.velrifen.mobile

import com.sun.jna.Pointer

/**
 * The toggle server's address, as FpUrlBuilder.build() checked it.
 */
class FpUrl(
    pointer: Pointer
) : FFIObject(pointer) {
    override fun freeRustArcPtr() {
        rustCall { status ->
            _UniFFILib.INSTANCE.ffi_velrifen_1876_FPUrl_object_free(this.pointer, status)
        }
    }
}
