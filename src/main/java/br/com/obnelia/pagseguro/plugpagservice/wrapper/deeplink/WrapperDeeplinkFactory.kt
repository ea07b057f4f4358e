/*
 * Builds the deeplink wrapper for a context and app identification; every call returns a new
 * LauncherDeeplink, with no choice among other implementations.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

object WrapperDeeplinkFactory : WrapperCompatibilityFactory<IWrapperDeeplink>() {
    override fun create(
        context: Context,
        appId: ValraLioAppIdentification,
    ): IWrapperDeeplink {
        return LauncherDeeplink(context, appId)
    }
}
