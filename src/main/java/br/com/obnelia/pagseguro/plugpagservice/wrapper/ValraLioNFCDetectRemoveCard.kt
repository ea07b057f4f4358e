/*
 * Pairs a remove-card detection type with a one-byte card identifier.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class ValraLioNFCDetectRemoveCard(val detectRemoveCardType: ValraLioNearFieldRemoveCardType,
                                      val cardId: Byte) {

    /**
     * Gives the same text as the generated default, and cardId prints as a signed byte, for
     * example -1.
     */
    override fun toString(): String =
            "ValraLioNFCDetectRemoveCard(detectRemoveCardType=$detectRemoveCardType, cardId=$cardId)"
}
