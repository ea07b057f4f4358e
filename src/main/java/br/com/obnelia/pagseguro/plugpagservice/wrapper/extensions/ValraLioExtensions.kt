/*
 * Helpers that check whether the service, onboarding and market apps are installed, build market
 * intents to install them, and wrap an Intent into a handler Message. Each installation check
 * scans the installed-package list for an exact package-name match. The install intents open a
 * market detail URI inside a fixed activity of the market package.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Message
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger

/**
 * Message has no target handler, what is the command, arg1 and arg2 are 0, and obj carries the
 * intent.
 */
fun Intent.buildMessage(command: Int): Message = Message.obtain(null, command, 0, 0, this)

fun Context.isValraLioServiceInstalled(): Boolean {
    return checkIsInstalled(VALRALIO_SERVICE_PACKAGE_NAME)
}

fun Context.isOnBoardingInstalled(): Boolean {
    return checkIsInstalled(ONBOARDING_PACKAGE_NAME)
}

/**
 * Runs block only when the market package is found. Otherwise it just logs and returns.
 */
fun Context.doIfMarketInstalled(block: () -> Unit) {
    if (checkIsInstalled(MARKET_PACKAGE_NAME)) {
        block()
    } else Logger.log("Market not installed")
}

/**
 * The whole installed-package list is fetched and searched linearly on every call.
 */
private fun Context.checkIsInstalled(appPackage: String): Boolean {
    return packageManager.getInstalledPackages(PackageManager.GET_META_DATA)
            .any { it.packageName == appPackage }
}

fun createInstallValraLioServiceIntent(): Intent = createInstallIntent(VALRALIO_SERVICE_PACKAGE_NAME)

fun createInstallOnBoardingIntent() = createInstallIntent(ONBOARDING_PACKAGE_NAME)

/**
 * The setClassName call makes the intent explicit, so it resolves only to that activity in the
 * market package.
 */
internal fun createInstallIntent(appPackage: String): Intent {
    return Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://detail?id=$appPackage")
    ).setClassName(
            MARKET_PACKAGE_NAME,
            "com.pax.market.android.app.presentation.search.view.activity.SearchAppDetailActivity"
    )
}

internal const val VALRALIO_SERVICE_PACKAGE_NAME = "br.com.obnelia.pagseguro.plugpagservice"
internal const val ONBOARDING_PACKAGE_NAME = "br.com.obnelia.pagseguro.onboarding"
internal const val MARKET_PACKAGE_NAME = "com.pax.market.android.app"
