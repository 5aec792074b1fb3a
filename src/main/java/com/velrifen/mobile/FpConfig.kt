/*
 * Handle to a native config built from a checked FpUrl, an SDK key and two timings in
 * milliseconds; destroy frees it.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer

/**
 * refreshInterval and startWait are in milliseconds.
 */
class FpConfig(
    pointer: Pointer
) : FFIObject(pointer) {
    /**
     * Throws IllegalStateException if remoteUrl is already destroyed, because its pointer comes
     * through callWithPointer.
     */
    constructor(remoteUrl: FpUrl, clientSdkKey: String, refreshInterval: Int, startWait: Int) :
        this(remoteUrl.callWithPointer {
            rustCall { status ->
                _UniFFILib.INSTANCE.velrifen_1876_FPConfig_new(
                    it, FfiConverterString.lower(clientSdkKey), refreshInterval, startWait, status)
            }
        })

    override fun freeRustArcPtr() {
        rustCall { status ->
            _UniFFILib.INSTANCE.ffi_velrifen_1876_FPConfig_object_free(this.pointer, status)
        }
    }
}
