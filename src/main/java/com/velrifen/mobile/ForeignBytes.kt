/*
 * JNA structure holding a byte count and a data pointer; FieldOrder fixes their native layout
 * order.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField
    var len: Int = 0

    @JvmField
    var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
