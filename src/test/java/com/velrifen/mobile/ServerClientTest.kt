/*
 * Integration tests that start a Python toggle server on a free port and drive real clients
 * against it. The server prints its port first and then one line per request; a daemon thread
 * queues those lines for line() to poll. Each test restores the toggles file from
 * stubs/toggles.json and clears stale lines, so the tests assume they run one at a time.
 */
package com.velrifen.mobile

import org.junit.jupiter.api.AfterAll
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread

/** Runs against stubs/toggle_server.py on a free port, answering stubs/toggles.json. */
class ServerClientTest {
    companion object {
        /**
         * A temp file the server answers from; tests rewrite it to change toggles.
         */
        private val toggles = File.createTempFile("toggles", ".json")
        private val lines = LinkedBlockingQueue<String>()
        private lateinit var server: Process
        private var port = 0

        @JvmStatic
        @BeforeAll
        fun startServer() {
            server = ProcessBuilder("python3", "stubs/toggle_server.py", "secret", toggles.path).start()
            val out = server.inputStream.bufferedReader()
            // The first stdout line must be "port N", and toInt throws on anything else, which
            // fails setup for every test.
            port = out.readLine().removePrefix("port ").toInt()
            // A daemon thread, so a blocked read never keeps the JVM alive.
            thread(isDaemon = true) { out.forEachLine { lines.add(it) } }
        }

        @JvmStatic
        @AfterAll
        fun stopServer() {
            server.destroy()
        }
    }

    @BeforeEach
    fun reset() {
        toggles.writeText(File("stubs/toggles.json").readText())
        Thread.sleep(200) // lets the lines of the test before arrive, to be cleared
        lines.clear()
    }

    private fun user() = FpUser().apply { stableRollout("u1"); with("city", "Paris") }

    /**
     * A startWait of 3000 ms lets the first toggles arrive, and a refresh of 60000 ms keeps
     * refreshes out of tests that don't override it.
     */
    private fun client(key: String = "secret", refresh: Int = 60000, startWait: Int = 3000, user: FpUser = user(), at: Int = port) =
        VelriFen(FpConfig(FpUrlBuilder("http://127.0.0.1:$at/").build()!!, key, refresh, startWait), user)

    /**
     * Returns null after five seconds without a server line; that null fails the assertion, or
     * throws on endsWith.
     */
    private fun line() = lines.poll(5, SECONDS)

    @Test
    fun togglesRequestCarriesTheUser() {
        client().close()
        assertEquals("""toggles {"key":"u1","attrs":{"city":"Paris"}}""", line())
        client(user = FpUser()).close()
        client(user = FpUser()).close()
        // Two fresh FpUser() instances must not produce identical toggles request lines.
        assertNotEquals(line(), line())
    }

    @Test
    fun startReadsTheServersToggles() {
        val client = client()
        assertEquals(true, client.boolValue("dark_mode", false))
        assertEquals(20.0, client.numberValue("max_items", 0.0))
        assertEquals("hello", client.stringValue("greeting", ""))
        assertEquals("""{"columns":3,"tabs":["home","search"]}""", client.jsonValue("layout", "{}"))
        client.close()
        assertNull(FpUrlBuilder("ftp://127.0.0.1/").build())
    }

    @Test
    fun trackPostsTheEvent() {
        val client = client()
        // Takes the toggles request line sent at start, so the next line is the event.
        line()
        client.track("buy", 9.5)
        assertEquals("""event {"user":{"key":"u1","attrs":{"city":"Paris"}},"event":"buy","value":9.5}""", line())
        client.track("view", null)
        assertTrue(line().endsWith(""""event":"view","value":null}"""))
        client.close()
    }

    @Test
    fun refreshSeesChangesUntilClose() {
        val client = client(refresh = 100)
        toggles.writeText("""{"greeting": "changed"}""")
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 50 ms for up to five seconds, with the client refreshing every 100 ms.
        while (client.stringValue("greeting", "") != "changed" && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals("changed", client.stringValue("greeting", ""))
        client.close()
        toggles.writeText("""{"greeting": "after close"}""")
        // About five refresh periods pass; an unchanged value shows that close stopped refreshing.
        Thread.sleep(500)
        assertEquals("changed", client.stringValue("greeting", ""))
    }

    @Test
    fun wrongKeyGivesDefaults() {
        val client = client(key = "wrong", startWait = 300)
        assertEquals(FpStrDetail("d", "toggle not found"), client.stringDetail("greeting", "d"))
        client.close()
    }

    @Test
    fun withoutServerStartReturnsAfterStartWait() {
        // Binds and then frees an ephemeral port, so connecting there is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        val started = System.currentTimeMillis()
        val client = client(startWait = 500, at = closedPort)
        val took = System.currentTimeMillis() - started
        // Start must block for about startWait (500 ms), with 2000 ms of slack for slow machines.
        assertTrue(took in 500..2500, "took $took ms")
        assertEquals(false, client.boolValue("dark_mode", false))
        client.close()
    }
}
