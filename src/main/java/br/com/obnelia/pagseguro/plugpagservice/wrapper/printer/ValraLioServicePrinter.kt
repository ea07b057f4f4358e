package br.com.obnelia.pagseguro.plugpagservice.wrapper.printer

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.ValraLioException

/**
 * Fallback chosen when the required Terminal Service is missing, so every print request fails
 * here.
 */
class ValraLioServicePrinter: IWrapperPrinter {

    override fun printFromFile(printerData: ValraLioPrinterData): ValraLioPrintResult {
        // Always throws instead of returning a result; callers must be ready for ValraLioException.
        throw ValraLioException("Terminal Service 1.4.0 ou superior deve estar instalada no terminal")
    }

}
