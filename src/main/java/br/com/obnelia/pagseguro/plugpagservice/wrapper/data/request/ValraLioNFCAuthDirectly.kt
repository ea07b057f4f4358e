/*
 * Direct authentication request that also carries the card serial number, compared by array
 * content.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.data.request

data class ValraLioNFCAuthDirectly(
    val slotNumber: Byte,
    val password: ByteArray,
    val em1KeyType: EM1KeyType,
    val serialNumber: ByteArray,
) {

    /**
     * Both arrays are hashed by content, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        var result = slotNumber.toInt()
        result = 31 * result + password.contentHashCode()
        result = 31 * result + em1KeyType.hashCode()
        result = 31 * result + serialNumber.contentHashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValraLioNFCAuthDirectly) return false

        if (slotNumber != other.slotNumber) return false
        if (!password.contentEquals(other.password)) return false
        if (em1KeyType != other.em1KeyType) return false
        if (!serialNumber.contentEquals(other.serialNumber)) return false

        return true
    }

    /**
     * Prints only the class name, so the password and serial bytes stay out of string output.
     */
    override fun toString() = ValraLioNFCAuthDirectly::class.java.simpleName
}
