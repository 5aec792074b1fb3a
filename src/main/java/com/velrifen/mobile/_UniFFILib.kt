/*
 * Declares the native entry points JNA binds to, and loads the library once, on the first read of
 * INSTANCE. Every function takes a trailing RustCallStatus that the native side fills in. Objects
 * cross as Pointers, strings and compound data as RustBuffer.ByValue, and booleans as Byte. Most
 * object types pair a new function with an object_free function, and the rustbuffer functions
 * manage buffers themselves.
 */
package com.velrifen.mobile

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

// Bindings to the functions exported by the native velrifen library.
interface _UniFFILib : Library {
    companion object {
        /**
         * The default lazy mode is synchronized, so the library loads once. A load failure is
         * thrown at that first access.
         */
        internal val INSTANCE: _UniFFILib by lazy {
            val componentName = "velrifen"
            // findLibraryName returns the name unchanged, so JNA adds the platform prefix and
            // suffix.
            Native.load<_UniFFILib>(findLibraryName(componentName), _UniFFILib::class.java)
}
    }
    
    /**
     * Each object_free function releases the object behind ptr. FpUser calls its counterpart from
     * freeRustArcPtr.
     */
    fun ffi_velrifen_1876_VelriFen_object_free(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    /**
     * Takes config and user as object pointers rather than their contents.
     */
    fun velrifen_1876_VelriFen_new(`config`: Pointer,
    `user`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Pointer
    
    /**
     * The test constructor takes its toggles as one buffer instead of a config and a user.
     */
    fun velrifen_1876_VelriFen_new_for_test(`toggles`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): Pointer
    
    fun velrifen_1876_VelriFen_close(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    /**
     * Each _value function returns its type's own form, while every _detail counterpart returns a
     * RustBuffer.
     */
    fun velrifen_1876_VelriFen_bool_value(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: Byte,
    _uniffi_out_err: RustCallStatus
    ): Byte
    
    fun velrifen_1876_VelriFen_bool_detail(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: Byte,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun velrifen_1876_VelriFen_number_value(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: Double,
    _uniffi_out_err: RustCallStatus
    ): Double
    
    fun velrifen_1876_VelriFen_number_detail(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: Double,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun velrifen_1876_VelriFen_string_value(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun velrifen_1876_VelriFen_string_detail(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun velrifen_1876_VelriFen_json_value(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun velrifen_1876_VelriFen_json_detail(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `defaultValue`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    /**
     * track returns Unit, so its outcome shows only in the status.
     */
    fun velrifen_1876_VelriFen_track(`ptr`: Pointer,
    `event`: RustBuffer.ByValue,
    `value`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    fun ffi_velrifen_1876_FPUser_object_free(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    fun velrifen_1876_FPUser_new(_uniffi_out_err: RustCallStatus
    ): Pointer
    
    fun velrifen_1876_FPUser_stable_rollout(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    fun velrifen_1876_FPUser_with(`ptr`: Pointer,
    `key`: RustBuffer.ByValue,
    `value`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    /**
     * FPUrl is declared here with only a free function.
     */
    fun ffi_velrifen_1876_FPUrl_object_free(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    fun ffi_velrifen_1876_FPUrlBuilder_object_free(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    fun velrifen_1876_FPUrlBuilder_new(`remoteUrl`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): Pointer
    
    /**
     * build returns a RustBuffer, not an object pointer.
     */
    fun velrifen_1876_FPUrlBuilder_build(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun ffi_velrifen_1876_FPConfig_object_free(`ptr`: Pointer,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    /**
     * remoteUrl is an object pointer here, unlike the buffer FPUrlBuilder_new takes.
     * refreshInterval and startWait are 32-bit ints.
     */
    fun velrifen_1876_FPConfig_new(`remoteUrl`: Pointer,
    `clientSdkKey`: RustBuffer.ByValue,
    `refreshInterval`: Int,
    `startWait`: Int,
    _uniffi_out_err: RustCallStatus
    ): Pointer
    
    /**
     * RustBuffer.alloc wraps this call and rejects a null data pointer.
     */
    fun ffi_velrifen_1876_rustbuffer_alloc(`size`: Int,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    fun ffi_velrifen_1876_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
    /**
     * Reached through RustBuffer.free, which NullCallStatusErrorHandler uses to discard error
     * buffers.
     */
    fun ffi_velrifen_1876_rustbuffer_free(`buf`: RustBuffer.ByValue,
    _uniffi_out_err: RustCallStatus
    ): Unit
    
    /**
     * The buffer goes in by value, so the updated capacity and data exist only in the returned
     * buffer.
     */
    fun ffi_velrifen_1876_rustbuffer_reserve(`buf`: RustBuffer.ByValue,
    `additional`: Int,
    _uniffi_out_err: RustCallStatus
    ): RustBuffer.ByValue
    
}

// The name JNA looks for on jna.library.path: libvelrifen.so on Linux.
internal fun findLibraryName(componentName: String) = componentName
