package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * A progress event: its code, or -2 for a custom message without one.
 */
class ValraLioEventData(val eventCode: Int, val customMessage: String?) {
    constructor(customMessage: String?) : this(-2, customMessage)
}
