/*
 * Lists the supported deep links, each paired with a fixed deeplinkName string.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums

enum class DeepLink(val deeplinkName: String) {
    SELL(deeplinkName = "Vender")
}
