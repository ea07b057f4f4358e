package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result

import java.io.Serializable

/**
 * Objeto com informações do cartão por aproximação.
 *
 * @property result resultado da operação.
 */
data class ValraLioNFCInfosResult(
    val result: Int,
    val cardType: Byte? = null,
    val cid: Byte? = null,
    val other: ByteArray? = null,
    val serialNumber: Serializable? = null,
)
