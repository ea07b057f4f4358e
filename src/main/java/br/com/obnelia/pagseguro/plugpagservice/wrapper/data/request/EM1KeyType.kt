/*
 * Authentication key type, stored as the ASCII byte of its letter ('A' is 65).
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

enum class EM1KeyType constructor(val value: Byte) {
    TYPE_A('A'.code.toByte()), TYPE_B('B'.code.toByte())
}
