package br.com.obnelia.pagseguro.plugpagservice.wrapper

import android.content.Context

/**
 * Base class for factories that create compatible wrapper instances.
 */
abstract class WrapperCompatibilityFactory<Wrapper> {
    companion object {

        /**
         * Internal: ValraLio service package constant
         */
        private const val PKG_VALRALIO_SERVICE = "br.com.obnelia.pagseguro.plugpagservice"

        /**
         * Internal: Terminal service package constant
         */
        private const val PKG_TERMINAL_SERVICE = "br.com.obnelia.pagseguro.valralio.libterminal.appservice"

        /**
         * Public: ValraLio service version number 1.19.0.
         */
        const val VALRALIO_SERVICE_1_19_0 = 119000000

        /**
         * Public: Terminal service version number 1.0.0.
         */
        const val TERMINAL_SERVICE_1_0_0 = 100000000

        /**
         * Public: Terminal service version number 1.4.0.
         */
        const val TERMINAL_SERVICE_1_4_0 = 104000000
    }

    /**
     * Internal: Tries to get the app info for the requested [packageName] and tries to verify if the version code
     * of the app is equal or superior to [minimumVersion].
     *
     * @param context Requester's app context
     * @param packageName Desired app's package name
     * @param minimumVersion Minimum acceptable version of the requested app
     *
     * @return Returns <tt>true</tt> if the app is found and the version is equal to or superior to the provided
     * [minimumVersion]. Returns false otherwise.
     */
    private fun hasAppInMinimumVersion(context: Context, packageName: String, minimumVersion: Int): Boolean{
        // Any failure, including a package that is not installed, is reported as false instead of
        // propagating.
        return try {
            val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            // versionCode is compared directly with the encoded constants, so 1.4.0 (104000000)
            // passes a 1.0.0 minimum (100000000).
            packageInfo != null && packageInfo.versionCode >= minimumVersion
        } catch (t: Throwable) {
            // Catching Throwable keeps the check from crashing the caller when the package manager
            // throws.
            false
        }
    }

    /**
     * Tries to get the app info for the ValraLioService package and tries to verify if the version code
     * of the app is equal or superior to [minimumVersion].
     *
     * @param context Requester's app context
     * @param minimumVersion Minimum acceptable version of the requested app
     *
     * @return Returns <tt>true</tt> if the app is found and the version is equal to or superior to the provided
     * [minimumVersion]. Returns false otherwise.
     */
    fun hasValraLioService(context: Context, minimumVersion: Int = 0):Boolean{
        // With the default minimum of 0, this only checks that the package is installed.
        return hasAppInMinimumVersion(context, PKG_VALRALIO_SERVICE, minimumVersion)
    }

    /**
     * Tries to get the app info for the Terminal package and tries to verify if the version code of the
     * app is equal or superior to [minimumVersion].
     *
     * @param context Requester's app context
     * @param minimumVersion Minimum acceptable version of the requested app
     *
     * @return Returns <tt>true</tt> if the app is found and the version is equal to or superior to the provided
     * [minimumVersion]. Returns `false` otherwise.
     */
    fun hasTerminalService(context: Context, minimumVersion:Int = 0):Boolean{
        // With the default minimum of 0, any installed version of the terminal service package
        // returns true.
        return hasAppInMinimumVersion(context, PKG_TERMINAL_SERVICE, minimumVersion)
    }

    /**
     * Creates an instance of the wrapper.
     *
     * @param context The `Activity` or `Application` context.
     * @param appId The object containing developer's identification parameter informations.
     *
     * @return An instance of [Wrapper].
     */
    abstract fun create(context:Context, appId: ValraLioAppIdentification): Wrapper
}
