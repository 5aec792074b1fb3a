/*
 * Status a native call writes back: code 0 is success, 1 an error with error_buf, 2 a panic. Any
 * other code fails all three checks.
 */
package com.velrifen.mobile

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
open class RustCallStatus : Structure() {
    @JvmField
    var code: Int = 0

    @JvmField
    var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean {
        return code == 0
    }

    fun isError(): Boolean {
        return code == 1
    }

    fun isPanic(): Boolean {
        return code == 2
    }
}
