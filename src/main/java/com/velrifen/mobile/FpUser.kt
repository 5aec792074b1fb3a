/*
 * Kotlin handle for a native FPUser object. The no-argument constructor has the native library
 * create one and keeps its pointer. stableRollout and with pass that pointer and lowered strings
 * to native code, and freeRustArcPtr releases it.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer

class FpUser(
    pointer: Pointer
) : FFIObject(pointer), FpUserInterface {
    /**
     * The native constructor takes no arguments besides the call status.
     */
    constructor() :
        this(
    rustCall { _status ->
    _UniFFILib.INSTANCE.velrifen_1876_FPUser_new(_status)}
    )

    override fun freeRustArcPtr() {
        rustCall { status ->
    _UniFFILib.INSTANCE.ffi_velrifen_1876_FPUser_object_free(this.pointer, status)}
    }

    override fun `stableRollout`(`key`: String) =
        callWithPointer {
    rustCall { _status ->
    _UniFFILib.INSTANCE.velrifen_1876_FPUser_stable_rollout(it, FfiConverterString.lower(`key`), _status)}
    }
    override fun `with`(`key`: String, `value`: String) =
        callWithPointer {
    rustCall { _status ->
    _UniFFILib.INSTANCE.velrifen_1876_FPUser_with(it, FfiConverterString.lower(`key`), FfiConverterString.lower(`value`), _status)}
    }
    
}
