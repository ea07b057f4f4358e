/*
 * Runtime exception that carries an error code next to its message. Every constructor ends in the
 * three-argument one, which stores message, cause and code in mutable overriding fields.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.exception

open class ValraLioException : RuntimeException {
    constructor() : this(null, null)
    constructor(message: String) : this(message, null)
    /**
     * A non-empty code is prefixed to the message, so code "E1" with message "fail" gives "E1 -
     * fail". An empty code leaves the message unchanged.
     */
    constructor(message: String, errorCode: String) :
            this(if (errorCode.isNotEmpty()) "$errorCode - $message" else message, null, errorCode)

    constructor(cause: Throwable) : this(null, cause)
    constructor(message: String?, cause: Throwable?, errorCode: String = "")
            : super(message, cause) {
        this.message = message
        this.cause = cause
        this.errorCode = errorCode
    }

    override var message: String? = null
    override var cause: Throwable? = null
    var errorCode: String = ""
}
