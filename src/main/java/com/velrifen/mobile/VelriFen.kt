/*
 * Wraps a native VelriFen instance behind a JNA pointer and exposes typed value lookups, detail
 * lookups and event tracking over it. Every call follows the same path: Kotlin arguments are
 * lowered with FfiConverter objects, and the matching _UniFFILib function is invoked inside
 * rustCall, which supplies the status slot. Instance methods reach the pointer through
 * callWithPointer. Non-unit results are lifted back into Kotlin types.
 */
package com.velrifen.mobile

import com.sun.jna.Pointer

/**
 * Kotlin handle for a native VelriFen object held as a JNA Pointer. Each call hands that
 * pointer and a status slot to the native library.
 */
class VelriFen(
    pointer: Pointer
) : FFIObject(pointer), VelriFenInterface {

    /**
     * Builds the native object from a lowered config and user, then hands the pointer it returns
     * to the primary constructor.
     */
    constructor(config: FpConfig, user: FpUser) :
            this(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.velrifen_1876_VelriFen_new(
        FfiConverterTypeFpConfig.lower(config),
        FfiConverterTypeFpUser.lower(user),
        _status)
})

    /**
     * Frees the underlying Rust object.
     */
    override protected fun freeRustArcPtr() {
        // Passes this.pointer straight to the free function, while the other instance methods get
        // their pointer from callWithPointer.
        rustCall() { status ->
            _UniFFILib.INSTANCE.ffi_velrifen_1876_VelriFen_object_free(this.pointer, status)
        }
    }

    @Throws(InternalException::class)
    override fun close() =
        callWithPointer {
    rustCall() { status ->
        _UniFFILib.INSTANCE.velrifen_1876_VelriFen_close(it, status)
}
    }

    /**
     * The default is lowered and sent along with the key, so the native side decides when it is
     * returned; the Kotlin side only lifts the Boolean.
     */
    override fun boolValue(key: String, defaultValue: Boolean): Boolean {
        return FfiConverterBoolean.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_bool_value(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterBoolean.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * Takes the same inputs as boolValue but lifts the result into an FpBoolDetail record instead
     * of a bare Boolean.
     */
    override fun boolDetail(key: String, defaultValue: Boolean): FpBoolDetail {
        return FfiConverterTypeFpBoolDetail.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_bool_detail(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterBoolean.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * Mirrors boolValue, with the key and a Double default going in and a Double lifted out.
     */
    override fun numberValue(key: String, defaultValue: Double): Double {
        return FfiConverterDouble.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_number_value(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterDouble.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * Mirrors boolDetail for numbers, lifting the result into FpNumDetail.
     */
    override fun numberDetail(key: String, defaultValue: Double): FpNumDetail {
        return FfiConverterTypeFpNumDetail.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_number_detail(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterDouble.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * Key, default and result all cross the boundary through FfiConverterString.
     */
    override fun stringValue(key: String, defaultValue: String): String {
        return FfiConverterString.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_string_value(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterString.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * Lifts the native string detail into FpStrDetail.
     */
    override fun stringDetail(key: String, defaultValue: String): FpStrDetail {
        return FfiConverterTypeFpStrDetail.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_string_detail(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterString.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * The JSON default and result cross as plain strings; nothing is parsed on the Kotlin side.
     */
    override fun jsonValue(key: String, defaultValue: String): String {
        return FfiConverterString.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_json_value(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterString.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * Sends the same string pair as jsonValue and lifts the result into FpJsonDetail.
     */
    override fun jsonDetail(key: String, defaultValue: String): FpJsonDetail {
        return FfiConverterTypeFpJsonDetail.lift(
            callWithPointer {
                rustCall() { status ->
                _UniFFILib.INSTANCE.velrifen_1876_VelriFen_json_detail(
                    it,
                    FfiConverterString.lower(key),
                    FfiConverterString.lower(defaultValue),
                    status)
            }
}
        )
    }


    /**
     * The value goes through FfiConverterOptionalDouble so a null can reach the native call; the
     * native result is returned without lifting.
     */
    override fun track(event: String, value: Double?) =
        callWithPointer {
    rustCall() { status ->
        _UniFFILib.INSTANCE.velrifen_1876_VelriFen_track(
            it,
            FfiConverterString.lower(event),
            FfiConverterOptionalDouble.lower(value),
            status)
}
    }




    companion object {


        /**
         * Builds an instance from a single toggles string instead of a config and user, then wraps
         * the returned pointer the same way as the public constructor.
         */
        fun newForTest(toggles: String): VelriFen {
            return VelriFen(
    rustCall() { _status ->
    _UniFFILib.INSTANCE.velrifen_1876_VelriFen_new_for_test(FfiConverterString.lower(toggles), _status)
})
        }


    }

}
