package account2

/**
 * What finalizing a Vinci account sends: the login, with the password the user chose, or without
 * one (the account keeps its password).
 */
sealed class VinciFinalizationParam {
    abstract val login: String

    data class WithPassword(override val login: String, val password: String) : VinciFinalizationParam()

    data class WithoutPassword(override val login: String) : VinciFinalizationParam()
}
