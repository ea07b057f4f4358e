/*
 * Wraps the integer result of a print action as Serializable, with a fixed serialVersionUID.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

data class ValraLioPrintActionResult(val result: Int) : Serializable {
    private companion object {
        private const val serialVersionUID: Long = 1
    }
}
