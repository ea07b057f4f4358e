package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result

/**
 * Objeto com resultado da operação de exchange de comandos.
 *
 * @property cmd o comando resultante da operação.
 */
data class ValraLioCmdExchangeResult(
    val cmd: ByteArray? = null,
    var message: String? = null,
    var errorCode: String? = null
) : java.io.Serializable
