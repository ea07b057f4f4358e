/*
 * Card authentication request with a slot, a password and a key type, compared by array content.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

data class ValraLioNFCAuth(
    val type: Int,
    val slotNumber: Byte,
    val password: ByteArray,
    val em1KeyType: EM1KeyType = EM1KeyType.TYPE_A,
) {

    /**
     * This constructor always sets em1KeyType to TYPE_A.
     */
    constructor(type: Int, slotNumber: Byte, password: ByteArray) : this(type, slotNumber, password, EM1KeyType.TYPE_A)

    /**
     * Hashes the password by its content, so two instances with equal bytes hash alike, matching
     * equals.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + slotNumber
        result = 31 * result + password.contentHashCode()
        result = 31 * result + em1KeyType.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValraLioNFCAuth) return false

        if (type != other.type) return false
        if (slotNumber != other.slotNumber) return false
        if (!password.contentEquals(other.password)) return false
        if (em1KeyType != other.em1KeyType) return false

        return true
    }

    /**
     * Returns only the class name, so the password bytes never appear in logs or string output.
     */
    override fun toString() = ValraLioNFCAuth::class.java.simpleName
}
