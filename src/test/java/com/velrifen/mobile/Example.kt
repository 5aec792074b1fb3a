/*
 * Walks the client flow from start to end: build a user, check the URL, make a config, read each
 * toggle kind and one detail, track an event, then close and destroy.
 */
package com.velrifen.mobile

/** Reads the toggles of stubs/toggles.json for one user. Arguments: remoteUrl sdkKey. */
fun main(args: Array<String>) {
    // Array destructuring throws if fewer than two arguments are given.
    val (remoteUrl, sdkKey) = args
    val user = FpUser()
    user.stableRollout("user-42")
    user.with("city", "Paris")
    val url = FpUrlBuilder(remoteUrl).build() ?: error("not an http(s) URL: $remoteUrl")
    // Uses a refreshInterval of 10000 ms and a startWait of 2000 ms.
    val client = VelriFen(FpConfig(url, sdkKey, 10000, 2000), user)
    println("dark_mode = ${client.boolValue("dark_mode", false)}")
    println("max_items = ${client.numberValue("max_items", 10.0)}")
    println("greeting = ${client.stringValue("greeting", "hi")}")
    println("layout = ${client.jsonValue("layout", "{}")}")
    println("greeting detail = ${client.stringDetail("greeting", "hi")}")
    client.track("checkout", 42.0)
    client.close()
    client.destroy()
}
