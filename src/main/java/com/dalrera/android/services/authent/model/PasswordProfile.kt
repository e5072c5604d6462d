package com.dalrera.android.services.authent.model

/** The password rules a reset follows (the family of accounts whose rules apply). */
enum class PasswordProfile {
    SFR
}
