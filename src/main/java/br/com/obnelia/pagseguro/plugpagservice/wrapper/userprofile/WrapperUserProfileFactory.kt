package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import android.content.Context

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

internal object WrapperUserProfileFactory : WrapperCompatibilityFactory<IWrapperUserProfile>() {

    /**
     * The TerminalService route needs both TerminalService 104000000+ and ValraLioService
     * 119000000+; missing either falls back.
     */
    private fun shouldUseOldVersion(context: Context): Boolean {
        return hasTerminalService(context, 104000000).not() ||
            hasValraLioService(context, 119000000).not()
    }

    override fun create(context: Context, appId: ValraLioAppIdentification): IWrapperUserProfile {
        val versionCode = if (shouldUseOldVersion(context)) {
            ValraLioServiceUserProfile(context, appId)
        } else {
            TerminalServiceUserProfile(context)
        }
        return versionCode
    }
}
