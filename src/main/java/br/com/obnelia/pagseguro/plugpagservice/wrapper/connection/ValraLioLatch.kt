package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

class ValraLioLatch {

    private var latch = Object()

    /**
     * notify wakes a single waiter. A release with no waiter is lost, because the latch keeps no
     * state.
     */
    fun release() {
        synchronized(latch) {
            (latch as java.lang.Object).notify()
        }
    }

    /**
     * The default of 0 waits until released. An interrupt is logged, kept on the thread, and the
     * method returns normally.
     */
    fun wait(secondsTimeout: Int = 0) {

        synchronized(latch) {
            try {
                (latch as java.lang.Object).wait(secondsTimeout * 1000L)
            } catch (e: InterruptedException) {
                Logger.log("Error to interrupt SynchronousServiceConnection", e)
                Thread.currentThread().interrupt()
            }
        }
    }
}
