/*
 * Wraps a single integer print result code so it can be serialized.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class ValraLioTechPrintResult(
    val result: Int,
): Serializable {
    private companion object {
        private const val serialVersionUID = 1L
    }
}
