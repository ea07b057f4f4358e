/*
 * Declares the single user-data lookup that both user profile routes implement.
 */
package br.com.obnelia.pagseguro.plugpagservice.wrapper.userprofile

import br.com.obnelia.pagseguro.plugpagservice.wrapper.ValraLioUserDataResult

interface IWrapperUserProfile {
    fun getUserData(): ValraLioUserDataResult
}
