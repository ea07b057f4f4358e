package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Contém código de retorno referente a uma operação abortada.
 */
data class ValraLioAbortResult(val result: Int) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID keeps serialized data readable across builds while the fields
         * stay compatible.
         */
        private const val serialVersionUID = 1L
    }
}
