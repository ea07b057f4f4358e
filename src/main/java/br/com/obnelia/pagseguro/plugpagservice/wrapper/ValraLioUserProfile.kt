package br.com.obnelia.pagseguro.plugpagservice.wrapper

import java.io.Serializable

/**
 * This class wraps the parameters of a user profile.
 *
 * <p>Developers can create a profile by creating a new [ValraLioUserProfile] instance with any parameters map:
 *
 * <listing>
 *     val userProfile= ValraLioUserProfile("<developer's own parameters map>")
 * </listing>
 */
data class ValraLioUserProfile(
        val userProfile: String
):Serializable{
    /**
     * The fixed serialVersionUID keeps serialized profiles readable across builds as long as the
     * field layout stays compatible.
     */
    private companion object {
        private const val serialVersionUID = 1L
    }
}
