package br.com.obnelia.pagseguro.plugpagservice.wrapper.connection

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

class ValraLioLatch {

    private val lock = Object()

    /**
     * notify wakes a single waiter. A release with no waiter is lost, because the latch keeps no
     * state.
     */
    fun release() {
        synchronized(lock) {
            lock.notify()
        }
    }

    /**
     * The default of 0 waits until released. An interrupt is logged, kept on the thread, and the
     * method returns normally.
     */
    fun wait(secondsTimeout: Int = 0) {

        synchronized(lock) {
            try {
                lock.wait(secondsTimeout * 1000L)
            } catch (e: InterruptedException) {
                Logger.log("Error to interrupt SynchronousServiceConnection", e)
                Thread.currentThread().interrupt()
            }
        }
    }
}
