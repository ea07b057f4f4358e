/*
 * Plain holder for a print outcome's code, message, error code and steps.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper

class ValraLioPrintResult(
        val result: Int,
        val message: String?,
        val errorCode: String?,
        val steps: Int
)
