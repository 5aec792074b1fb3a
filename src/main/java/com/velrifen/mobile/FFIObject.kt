package com.velrifen.mobile

import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Base of the handles of native objects: destroy() frees the native object once, and afterwards
 * callWithPointer throws IllegalStateException instead of reaching native code.
 */
abstract class FFIObject(
    protected val pointer: Pointer
) {
    private val destroyed = AtomicBoolean(false)

    protected abstract fun freeRustArcPtr()

    fun destroy() {
        if (destroyed.compareAndSet(false, true)) {
            freeRustArcPtr()
        }
    }

    internal fun <R> callWithPointer(block: (Pointer) -> R): R {
        check(!destroyed.get()) { "${this.javaClass.simpleName} object has already been destroyed" }
        return block(this.pointer)
    }
}
