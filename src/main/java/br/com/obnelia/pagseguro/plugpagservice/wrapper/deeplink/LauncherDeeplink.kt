/*
 * Sends deeplink registrations and removals to other apps as Android broadcasts. Each public call
 * packs the deeplink name, this app's package name and, for registration, a URI into a
 * DeepLinkData. It then turns that into an Intent carrying an action constant and the app
 * identification, and broadcasts it. Failures are logged, not thrown, so callers get no signal
 * that a broadcast failed.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink

import android.content.Context
import android.content.Intent

import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.enums.DeepLink
import br.com.obnelia.pagseguro.plugpagservice.wrapper.deeplink.model.DeepLinkData
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createDeeplinkIntent

class LauncherDeeplink(private val context: Context, private val appId: ValraLioAppIdentification) : IWrapperDeeplink {

    companion object {
        const val LAUNCHER_PACKAGE = "br.com.obnelia.pagseguro.smartlauncher"
        const val REMOVE_DEEPLINK_ACTION = "REMOVE_DEEPLINK_ACTION"
        const val SEND_DEEPLINK_URI_ACTION = "SEND_DEEPLINK_URI_ACTION"
    }

    override fun setDeeplink(deeplink: DeepLink, uri: String) {
        val deeplinkData = DeepLinkData(deeplink.deeplinkName, uri, context.packageName)
        val intent = createDeeplinkIntent(deeplinkData, SEND_DEEPLINK_URI_ACTION)
        // The intent is built before runCatching, so only errors from sendBroadcast or the log
        // call are caught here, and they are logged and swallowed.
        runCatching {
            context.sendBroadcast(intent)
            Logger.log("[DEEPLINK] Deeplink sent: $deeplinkData")
        }.onFailure { error ->
            Logger.log("[DEEPLINK] Error sending deeplink: $deeplinkData - Error: $error")
        }
    }

    override fun removeDeeplink(deeplink: DeepLink) {
        // No URI is passed, so DeepLinkData's default applies; only the name and package identify
        // what to remove.
        val deeplinkData = DeepLinkData(deeplink.deeplinkName, packageName = context.packageName)
        val intent = createDeeplinkIntent(deeplinkData, REMOVE_DEEPLINK_ACTION)
        runCatching {
            context.sendBroadcast(intent)
            Logger.log("[DEEPLINK] Remove deeplink sent: ${deeplink.deeplinkName}")
        }.onFailure { error ->
            Logger.log("[DEEPLINK] Error removing ${deeplink.deeplinkName} - Error: $error")
        }
    }

    fun createDeeplinkIntent(deeplink: DeepLinkData, action: String): Intent {
        // With three arguments on an Intent receiver, this call resolves to the imported
        // extension, not back to this method.
        return Intent().createDeeplinkIntent(deeplink, appId, action)
    }
}
