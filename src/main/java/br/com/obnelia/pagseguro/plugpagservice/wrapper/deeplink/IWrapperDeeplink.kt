package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink

import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink

/**
 * Registers and removes the app's deep links on the launcher.
 */
interface IWrapperDeeplink {
    fun setDeeplink(deeplink: DeepLink, uri: String)

    fun removeDeeplink(deeplink: DeepLink)
}
