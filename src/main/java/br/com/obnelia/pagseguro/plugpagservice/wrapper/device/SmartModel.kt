/*
 * Pairs each supported terminal's Build.MODEL value with its PagBank model identifier.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.device

enum class SmartModel(val model: String, val pagBankModel: String) {
    A930("A930", "PAX_A930_BGW"),
    /**
     * Shares "A930" with A930, so a lookup by model alone never returns this entry.
     */
    A930C("A930", "PAX_A930_BGWC"),
    A50("A50", "PAX_A50_BGWC"),
    SK800("SK800", "PAX_SK800"),
    P2_B("P2-B", "SUNMI_P2_BGWC"),
    P2_A11("P2-A11", "SUNMI_P2A11_BGWC"),
    GPOS780("GPOS780", "GERTEC_GPOS780_BGWC"),
    GPOS760("GPOS760", "GERTEC_GPOS760_BGWC"),
    UNKNOWN("UNKNOWN", "UNKNOWN")
}
