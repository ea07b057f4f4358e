/*
 * Chooses which reboot implementation callers get from what is installed on the device. A
 * TerminalService at TERMINAL_SERVICE_1_0_0 or newer selects the TerminalService route; otherwise
 * the ValraLioService route is used.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.system

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

internal object WrapperSystemFactory : WrapperCompatibilityFactory<IWrapperSystem>() {

    /**
     * True when no TerminalService at TERMINAL_SERVICE_1_0_0 or newer is found, so the ValraLioService
     * route is used.
     */
    private fun shouldUseOldVersion(context: Context): Boolean {
        return hasTerminalService(context, TERMINAL_SERVICE_1_0_0).not()
    }

    override fun create(context: Context, appId: ValraLioAppIdentification): IWrapperSystem {
        // The check runs on every create call, so each new wrapper reflects the services installed
        // at that moment.
        return if (shouldUseOldVersion(context)) {
            ValraLioServiceSystem(context)
        } else {
            TerminalServiceSystem(context)
        }
    }
}
