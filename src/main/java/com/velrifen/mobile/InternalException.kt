package com.velrifen.mobile

/**
 * The exception that is thrown when a Rust call panics or returns an unexpected status.
 */
class InternalException(message: String) : Exception(message)
