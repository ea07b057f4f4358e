/*
 * Prints a file by handing the path from ValraLioPrinterData to a ValraLioClient and converting
 * the client's reply with toValraLioPrintResult.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.printer

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrintResult
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioPrinterData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.toValraLioPrintResult
import valralio.ValraLioClient

class TerminalServicePrinter(private val context: Context): IWrapperPrinter {
    /**
     * The client is built from the stored Context on the first print and reused for later prints
     * by this instance.
     */
    private val terminalLib: ValraLioClient by lazy {
        ValraLioClient(context)
    }

    override fun printFromFile(printerData: ValraLioPrinterData):ValraLioPrintResult {
        return terminalLib.doPrint(printerData.filePath).toValraLioPrintResult()
    }
}
