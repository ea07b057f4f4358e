package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * Contém o código de ativação para um pin_pad.
 */
data class ValraLioActivationData(
        /**
         * Código de ativação usado pelo ValraLio para realizar ativação do pin_pad.
         */
        val activationCode: String
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }

    /**
     * toString gives only the class name, so the activation code is never printed in logs.
     */
    override fun toString(): String {
        return ValraLioActivationData::class.java.simpleName
    }
}
