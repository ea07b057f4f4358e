package br.com.obnelia.pagseguro.plugpagservice.wrapper.metric

/**
 * Values copied into unbind attributes; resultInitialized is stored as its string form.
 */
data class MetricResult(
    var result: String = "",
    var errorCode: String = "",
    var errorMessage: String = "",
    var resultInitialized: Boolean = true
)
