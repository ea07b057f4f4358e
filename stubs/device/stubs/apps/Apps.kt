// Plain stand-ins of the onboarding app, the smart launcher and the market app: packages installed or not.
package stubs.apps

import android.app.Application
import android.content.pm.PackageInfo
import org.robolectric.Shadows.shadowOf

const val ONBOARDING_PACKAGE = "br.com.obnelia.pagseguro.onboarding"
const val LAUNCHER_PACKAGE = "br.com.obnelia.pagseguro.smartlauncher"
const val MARKET_PACKAGE = "com.pax.market.android.app"

/**
 * Installs each of [packages] with [versionCode]; their activities and the broadcasts sent to them
 * are recorded by Robolectric (nextStartedActivity, broadcastIntents).
 */
fun installApps(app: Application, vararg packages: String, versionCode: Int = 1) = packages.forEach { name ->
    @Suppress("DEPRECATION")
    shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name; this.versionCode = versionCode })
}
