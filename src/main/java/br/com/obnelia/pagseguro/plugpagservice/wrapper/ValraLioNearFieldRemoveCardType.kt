/*
 * Maps each card-removal mode to the one byte it carries.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

enum class ValraLioNearFieldRemoveCardType(val value: Byte) {
    HALT(0x48.toByte()),
    REMOVE(0x52.toByte()),
    EMV(0x45.toByte())
}
