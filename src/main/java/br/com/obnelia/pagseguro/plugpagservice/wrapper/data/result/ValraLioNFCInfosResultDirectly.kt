package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.result

/**
 * Same fields as ValraLioNFCInfosResult, but serialNumber is kept as a raw ByteArray.
 */
data class ValraLioNFCInfosResultDirectly(
    val result: Int,
    val cardType: Byte? = null,
    val cid: Byte? = null,
    val other: ByteArray? = null,
    val serialNumber: ByteArray? = null
)
