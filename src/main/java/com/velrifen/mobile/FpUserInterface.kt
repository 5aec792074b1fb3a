/*
 * Declares the user setters that FpUser forwards to native code.
 */
package com.velrifen.mobile

interface FpUserInterface {
    fun `stableRollout`(`key`: String)
    fun `with`(`key`: String, `value`: String)
    
}
