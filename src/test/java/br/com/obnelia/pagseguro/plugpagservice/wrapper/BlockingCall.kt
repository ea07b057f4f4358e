package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs a blocking library call on its own thread, as an app must, and runs the main looper (the
 * test thread's) only while that thread waits: the library's latch forgets a release it gets
 * before the wait.
 */
fun <T> call(block: () -> T): T {
    var outcome: Result<T>? = null
    val thread = Thread { outcome = runCatching(block) }.apply { start() }
    val looper = shadowOf(Looper.getMainLooper())
    val deadline = System.currentTimeMillis() + 10_000
    while (thread.isAlive) {
        check(System.currentTimeMillis() < deadline) { "call did not end" }
        if (thread.state == Thread.State.WAITING || thread.state == Thread.State.TIMED_WAITING) looper.idle()
        Thread.sleep(2)
    }
    looper.idle()
    return outcome!!.getOrThrow()
}
