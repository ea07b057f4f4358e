/*
 * Keeps one wall-clock timestamp, set at construction and reset by startTime; getInterval only
 * reads it.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.metric

/**
 * Measures the milliseconds elapsed since startTime.
 */
class WrapperTime {

    private var start = System.currentTimeMillis()

    fun startTime() {
        start = System.currentTimeMillis()
    }

    fun getInterval(): Long = System.currentTimeMillis() - start
}
