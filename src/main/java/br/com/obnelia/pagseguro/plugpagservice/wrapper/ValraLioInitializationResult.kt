package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 *
 * @property result                 result of the initialization
 * @property errorCode              the error code
 * @property errorMessage           error Message
 */
data class ValraLioInitializationResult
constructor(
    val result: Int,
    val errorCode: String,
    val errorMessage: String
) : Serializable {
    // A fixed serialVersionUID keeps instances serialized on one side readable on the other.
    // Change it only when the fields change incompatibly.
    private companion object {
        private const val serialVersionUID: Long = 1
    }
}
