/*
 * Pairs an integer result code with a non-null error code string and is not Serializable.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

data class ValraLioMockResult(val codeResult: Int,
                             val errorCode: String)
