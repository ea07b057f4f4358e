/*
 * One-shot blocking hand-off: a caller waits in await until onPostOperation counts the
 * single-count latch down, and then reads result.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections

import android.os.Message
import java.util.concurrent.CountDownLatch

internal abstract class NFCSynchronousServiceConnection<RESULT : Any>(
    message: Message
) : BaseServiceConnection(message) {

    private val latch: CountDownLatch by lazy {
        CountDownLatch(1)
    }

    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var result: RESULT

    /**
     * Once the latch is released, later calls return at once, because the latch is never reset.
     */
    fun await() {
        latch.await()
    }

    override fun onPostOperation(message: Message?) {
        super.onPostOperation(message)
        latch.countDown()
    }
}
