/*
 * Carries a deep link's name and package name, with the uri optional.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.model

data class DeepLinkData(val name: String, val uri: String = "", val packageName: String)
