/*
 * Contract of a toggle client: typed lookups by key that each take a default, Detail variants that
 * add a reason, event tracking with an optional number, and close.
 */
package com.velrifen.mobile

interface VelriFenInterface {
    fun close()
    fun boolValue(key: String, defaultValue: Boolean): Boolean
    fun boolDetail(key: String, defaultValue: Boolean): FpBoolDetail
    fun numberValue(key: String, defaultValue: Double): Double
    fun numberDetail(key: String, defaultValue: Double): FpNumDetail
    fun stringValue(key: String, defaultValue: String): String
    fun stringDetail(key: String, defaultValue: String): FpStrDetail
    fun jsonValue(key: String, defaultValue: String): String
    fun jsonDetail(key: String, defaultValue: String): FpJsonDetail
    fun track(event: String, value: Double?)
}
