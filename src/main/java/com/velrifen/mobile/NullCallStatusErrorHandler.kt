/*
 * Turns any error status into a generic InternalException and frees the native error buffer
 * without reading it.
 */
package com.velrifen.mobile

object NullCallStatusErrorHandler : CallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
