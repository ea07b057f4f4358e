/*
 * Turns the reply to a user-profile request into a UserProfileData result, or into a stored
 * CodedException. The base handler calls handleOperationResult before onPostOperation, so the
 * result or error is in place before SynchronousServiceConnection counts down its latch and
 * releases a thread blocked in awaitLatch.
 */
package app.service.connection

import android.content.Intent
import android.os.Bundle
import android.os.Message
import result.UserProfileData
import valralio.Logger

class GetUserDataServiceConnection(message: Message) : SynchronousServiceConnection(message) {

    override fun handleOperationResult(message: Message) {
        // Only the post-operation reply is read here. Update and pre-operation messages also reach
        // this method and are ignored.
        val intent = message.obj as? Intent
        if (intent != null && intent.action == "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION") {
            Logger.log("[GetUserDataServiceConnection] Decrementing latch")
            val extras = intent.extras

            if (extras == null) {
                Logger.log("[GetUserDataServiceConnection] - [Error] empty intent")
            }

            // A missing extras bundle is replaced by an empty one, which has no error key, so
            // parsing goes ahead and every profile field comes back null.
            if (hasErrorCode(extras ?: Bundle())) {
                storeResponse(extras ?: Bundle())
                return
            }

            val result = parseUserProfile(extras ?: Bundle())
            setResult(result)
        }
    }

    fun parseUserProfile(bundle: Bundle): UserProfileData {
        return UserProfileData(
            address = bundle.getString("PP_USER_PROFILE_DATA_ADDRESS"),
            city = bundle.getString("PP_USER_PROFILE_DATA_CITY"),
            cnpjCpf = bundle.getString("PP_USER_PROFILE_DATA_CNPJ_CPF"),
            complement = bundle.getString("PP_USER_PROFILE_DATA_COMPLEMENT"),
            name = bundle.getString("PP_USER_PROFILE_DATA_NAME"),
            fantasyNickname = bundle.getString("PP_USER_PROFILE_DATA_FANTASY_NICKNAME"),
            federationUnit = bundle.getString("PP_USER_PROFILE_DATA_FEDERATION_UNIT"),
            email = bundle.getString("PP_USER_PROFILE_DATA_EMAIL")
        )
    }
}
