/*
 * Tests a client built from an in-memory JSON toggles object with no server: typed lookups, detail
 * reasons, the error for bad toggles, and destroy behaviour.
 */
package com.velrifen.mobile

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class TestClientTest {
    /**
     * JUnit makes a new instance per test, so destroying this client in one test leaves the other
     * tests' clients intact.
     */
    private val client = VelriFen.newForTest("""{"a": true, "n": 2.5, "s": "x", "j": {"k": [1]}}""")

    @Test
    fun valuesOfTheirKindElseTheDefault() {
        assertEquals(true, client.boolValue("a", false))
        assertEquals(2.5, client.numberValue("n", 0.0))
        assertEquals("x", client.stringValue("s", ""))
        assertEquals("""{"k":[1]}""", client.jsonValue("j", "{}"))
        assertEquals(true, client.boolValue("zz", true))
        // A toggle of another kind yields the default, as here, where the string s is read as a
        // number.
        assertEquals(1.0, client.numberValue("s", 1.0))
        assertEquals("d", client.stringValue("j", "d"))
        assertEquals("[]", client.jsonValue("a", "[]"))
    }

    @Test
    fun detailsGiveTheReason() {
        assertEquals(FpBoolDetail(false, "value type mismatch"), client.boolDetail("s", false))
        assertEquals(FpNumDetail(7.0, "toggle not found"), client.numberDetail("zz", 7.0))
        assertEquals(FpStrDetail("x", "toggle found"), client.stringDetail("s", ""))
        assertEquals(FpJsonDetail("""{"k":[1]}""", "toggle found"), client.jsonDetail("j", "{}"))
    }

    @Test
    fun togglesThatAreNotAnObjectThrowTheNativeMessage() {
        // The native failure text becomes the InternalException message.
        val e = assertThrows<InternalException> { VelriFen.newForTest("[1") }
        assertEquals("toggles is not a JSON object", e.message)
    }

    @Test
    fun destroyedObjectsThrowWithoutReachingNativeCode() {
        client.destroy()
        // A second destroy must not throw.
        client.destroy()
        assertThrows<IllegalStateException> { client.boolValue("a", false) }
    }
}
