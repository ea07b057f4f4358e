/*
 * Supplies the onboarding wrapper by passing the caller's context and appId straight into
 * ValraLioServiceOnboarding, unlike the NFC factory, which chooses between two implementations.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding

import android.content.Context
import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioAppIdentification
import br.com.obnelia.pagseguro.plugpagservice.wrapper.WrapperCompatibilityFactory

/**
 * Always returns ValraLioServiceOnboarding, with no version or device check.
 */
internal object WrapperOnBoardingFactory : WrapperCompatibilityFactory<IWrapperOnboarding>() {
    override fun create(
        context: Context,
        appId: ValraLioAppIdentification
    ): IWrapperOnboarding = ValraLioServiceOnboarding(
        context = context,
        appId = appId
    )
}
