package model

/**
 * The ASC's verdict on a login: the kind of account it opens (customer or expert, already set up,
 * with a default password, or new), a login of both kinds, or a login that is restricted or
 * blocked. A code the app does not know is [Unknown].
 */
sealed class AuthUser {
    object Customer : AuthUser()
    object CustomerDefault : AuthUser()
    object CustomerNew : AuthUser()
    object Expert : AuthUser()
    object ExpertDefault : AuthUser()
    object ExpertNew : AuthUser()
    object Dual : AuthUser()
    object Restricted : AuthUser()
    object Blocked : AuthUser()
    object Unknown : AuthUser()

    companion object {
        fun fromCode(code: String?): AuthUser = when (code) {
            "CLIENT" -> Customer
            "CLIENT_MDP_DEFAUT" -> CustomerDefault
            "CLIENT_NOUVEAU" -> CustomerNew
            "EXPERT" -> Expert
            "EXPERT_MDP_DEFAUT" -> ExpertDefault
            "EXPERT_NOUVEAU" -> ExpertNew
            "DUAL" -> Dual
            "RESTREINT" -> Restricted
            "BLOQUE" -> Blocked
            else -> Unknown
        }
    }
}
