/*
 * Picks the user profile route on each create call. TerminalServiceUserProfile is used when both
 * services are new enough; otherwise the code falls back to ValraLioServiceUserProfile, the only
 * route that receives the appId.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

internal object WrapperUserProfileFactory : WrapperCompatibilityFactory<IWrapperUserProfile>() {

    /**
     * The TerminalService route needs both TerminalService 1.4.0+ and ValraLioService
     * 1.19.0+; missing either falls back.
     */
    private fun shouldUseOldVersion(context: Context): Boolean {
        return hasTerminalService(context, TERMINAL_SERVICE_1_4_0).not() ||
            hasValraLioService(context, VALRALIO_SERVICE_1_19_0).not()
    }

    override fun create(context: Context, appId: ValraLioAppIdentification): IWrapperUserProfile {
        // For example, TerminalService at 1.4.0 paired with a ValraLioService older than 1.19.0
        // still takes the ValraLioService route.
        return if (shouldUseOldVersion(context)) {
            ValraLioServiceUserProfile(context, appId)
        } else {
            TerminalServiceUserProfile(context)
        }
    }
}
