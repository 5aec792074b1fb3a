package com.velrifen.mobile

/**
 * Turns the error buffer of a call that returned the error status into the exception to throw.
 */
interface CallStatusErrorHandler<E : Exception> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
