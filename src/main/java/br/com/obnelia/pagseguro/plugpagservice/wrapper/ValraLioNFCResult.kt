package br.com.obnelia.pagseguro.plugpagservice.wrapper

/**
 * Defaults describe an empty range with no slots; result defaults to NFC_RET_OK (1), not 0.
 */
class ValraLioNFCResult(
    val startSlot: Int = 0,
    val endSlot: Int = 0,
    val slots: Array<HashMap<String, ByteArray>> = arrayOf(),
    val result: Int = ValraLio.NFC_RET_OK,
    var message: String? = "",
    var errorCode: String? = ""
)
