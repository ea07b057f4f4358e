/*
 * The contract for launching onboarding; callers get no result or status back.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.onboarding

interface IWrapperOnboarding {
    fun startOnBoarding()
}
