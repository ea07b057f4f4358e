/*
 * Reads the host app's label and version name once, when the object is built, and shortens each
 * with truncate to a fixed limit. The property initializers call getAppName and
 * getApplicationVersion, which reach the Context through the public helpers getApplicationInfo,
 * getPackageInfo and getPackageManager. wrapperVersion starts with a fixed string and can be
 * reassigned.
 */
package valralio

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.truncate

/**
 * Information about the calling app
 */
open class AppInfo(context: Context) {

    companion object {
        /**
         * Lengths passed to truncate: 25 for the app label and 10 for the version name.
         */
        private const val MAX_APP_NAME_LENGTH: Int = 25
        private const val MAX_VERSION_NAME_LENGTH: Int = 10
    }

    /**
     * The name of the application.
     */
    val name: String = getAppName(context)

    /**
     * The version name of the application.
     */
    val version: String = getApplicationVersion(context)

    /**
     * The SDK version.
     */
    var wrapperVersion: String = "1.4.4.4649"

    private fun getAppName(context: Context): String {
        val appInfo: ApplicationInfo = getApplicationInfo(context)
        val pm: PackageManager = getPackageManager(context)

        return pm.getApplicationLabel(appInfo)
            .toString()
            .truncate(MAX_APP_NAME_LENGTH)
    }

    fun getApplicationInfo(context: Context): ApplicationInfo {
        return context.applicationInfo
    }

    private fun getApplicationVersion(context: Context): String {
        // versionName can be null; orEmpty turns null into an empty string before it is truncated.
        return getPackageInfo(context).versionName.orEmpty()
            .truncate(MAX_VERSION_NAME_LENGTH)
    }

    fun getPackageInfo(context: Context): PackageInfo {

        val pm = getPackageManager(context)
        val packageName = context.packageName
        // Flags of 0 ask for the basic PackageInfo with no optional sections. The lookup is for
        // this app's own package.
        val flags = 0

        return pm.getPackageInfo(packageName, flags)
    }

    fun getPackageManager(context: Context): PackageManager {
        return context.packageManager
    }
}
