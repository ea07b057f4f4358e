package br.com.obnelia.pagseguro.plugpagservice.wrapper.printer

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData

/**
 * Contract for printing a prepared file; the factory chooses which implementation backs it.
 */
interface IWrapperPrinter {

    /**
     * Realiza a impressão
     *
     * @param printerData [ValraLioPrinterData] Dados para impressão
     *
     */
    fun printFromFile(printerData: ValraLioPrinterData): ValraLioPrintResult
}
