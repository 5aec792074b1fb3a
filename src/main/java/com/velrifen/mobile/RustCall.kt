package com.velrifen.mobile

/**
 * Runs a native call with a fresh status slot and checks the status the native side left in it.
 */
fun <U> rustCall(
    errorHandler: CallStatusErrorHandler<*> = NullCallStatusErrorHandler,
    callback: (RustCallStatus) -> U
): U {
    val status = RustCallStatus()
    val result = callback(status)
    when {
        status.isSuccess() -> return result
        status.isError() -> throw errorHandler.lift(status.error_buf)
        status.isPanic() -> throw InternalException(FfiConverterString.lift(status.error_buf).ifEmpty { "Rust panic" })
        else -> throw InternalException("Unknown rust call status: ${status.code}")
    }
}
