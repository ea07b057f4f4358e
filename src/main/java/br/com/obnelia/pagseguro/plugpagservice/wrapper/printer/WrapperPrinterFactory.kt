/*
 * Chooses the printer implementation. If hasTerminalService finds TERMINAL_SERVICE_1_4_0 for the
 * context, it returns a TerminalServicePrinter; otherwise it returns a ValraLioServicePrinter,
 * whose printFromFile throws ValraLioException.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.printer

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

object WrapperPrinterFactory: WrapperCompatibilityFactory<IWrapperPrinter>() {

    override fun create(context: Context, appId: ValraLioAppIdentification): IWrapperPrinter {
        return if (hasTerminalService(context, TERMINAL_SERVICE_1_4_0)) {
            TerminalServicePrinter(context)
        }else {
            ValraLioServicePrinter()
        }
    }

}
