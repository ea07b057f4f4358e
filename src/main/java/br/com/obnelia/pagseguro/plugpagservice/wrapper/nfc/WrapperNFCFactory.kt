package br.com.obnelia.pagseguro.plugpagservice.wrapper.nfc

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isSK800

/**
 * Picks the NFC implementation for each context when create is called.
 */
internal object WrapperNFCFactory : WrapperCompatibilityFactory<IWrapperNFC>() {
    override fun create(context: Context, appId: ValraLioAppIdentification): IWrapperNFC =
        if (context.shouldUseOldVersion()) {
            ValraLioServiceNFC(context)
        } else {
            TerminalServiceNFC(context)
        }

    // Falls back to the ValraLio service on SK800 or when the terminal service is older than the required version
    private fun Context.shouldUseOldVersion() = isSK800() || !hasTerminalService(this, TERMINAL_SERVICE_1_4_0)
}
