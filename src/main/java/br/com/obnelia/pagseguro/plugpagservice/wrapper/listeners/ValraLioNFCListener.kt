package br.com.obnelia.pagseguro.plugpagservice.wrapper.listeners

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioNFCResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

/**
 * Receives the result of an async NFC read or write.
 */
interface ValraLioNFCListener {
    fun onNFCReadSuccess(result: ValraLioNFCResult)
    fun onNFCReadFailure(exception: ValraLioException)
}
