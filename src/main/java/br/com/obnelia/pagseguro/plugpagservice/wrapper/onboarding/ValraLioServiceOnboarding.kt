/*
 * Chooses one of three launches in a fixed precedence. If the onboarding app is missing, it starts
 * the market install for that app. If the onboarding app is present but the ValraLio service is
 * missing, it installs the service. Only when both are present does it open the onboarding
 * activity with appId. Every intent is flagged, logged, then started from context. Each call
 * performs at most one step, so callers must call again after an install.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.Logger
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.addNewTaskFlag
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createInstallOnBoardingIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.createInstallValraLioServiceIntent
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.doIfMarketInstalled
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isOnBoardingInstalled
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.isValraLioServiceInstalled
import br.com.obnelia.pagseguro.plugpagservice.wrapper.extensions.put

/**
 * Makes sure the onboarding app and the ValraLio service are installed, then launches onboarding
 * for appId.
 */
internal class ValraLioServiceOnboarding(
    private val context: Context,
    private val appId: ValraLioAppIdentification
) : IWrapperOnboarding {

    override fun startOnBoarding() {
        // apply returns the non-null context, so the elvis branch is skipped whenever onboarding
        // is missing, even if no market is present.
        context.takeIf { !it.isOnBoardingInstalled() }?.apply {
            doIfMarketInstalled {
                createInstallOnBoardingIntent()
                    .addNewTaskFlag()
                    .logIntent("InstallOnBoardingIntent")
                    .also(this::startActivity)
            }
        } ?: context.apply {
            // The same shape applies: a missing service stops the chain here, so onboarding never
            // starts in that call.
            takeIf { !isValraLioServiceInstalled() }?.apply {
                doIfMarketInstalled {
                    createInstallValraLioServiceIntent()
                        .addNewTaskFlag()
                        .logIntent("InstallValraLioServiceIntent")
                        .also(this::startActivity)
                }
            } ?: createOnBoardingIntent()
                .addNewTaskFlag()
                .logIntent("OnBoardingIntent")
                .also(this::startActivity)
        }
    }

    /**
     * This is an explicit intent to the onboarding package and class, carrying appId.
     */
    private fun createOnBoardingIntent() = ComponentName(
            ONBOARDING_PACKAGE_NAME,
            ONBOARDING_CLASS_NAME
        ).createIntent().put(appId)

    /**
     * Returns the same intent so the call chain continues into startActivity.
     */
    private fun Intent.logIntent(tag: String) = apply {
        Logger.log("Starting $tag: ${action} - ${component} - ${flags}")
    }

    /**
     * These must match the onboarding app exactly; otherwise the explicit intent cannot resolve
     * and startActivity fails.
     */
    companion object {
        const val ONBOARDING_CLASS_NAME = "br.com.obnelia.pagseguro.onboarding.ui.onboarding.OnBoardingActivity"
        const val ONBOARDING_PACKAGE_NAME = "br.com.obnelia.pagseguro.onboarding"
    }
}
