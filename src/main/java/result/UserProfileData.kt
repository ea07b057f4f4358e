package result

/**
 * The merchant's profile as the terminal service holds it.
 */
class UserProfileData(
    val address: String?,
    val city: String?,
    val cnpjCpf: String?,
    val complement: String?,
    val name: String?,
    val fantasyNickname: String?,
    val federationUnit: String?,
    val email: String?
)
