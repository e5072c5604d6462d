package model

/** The kind of customer account: the newer VINCI account or the legacy one. */
enum class AccountType {
    VINCI,
    LEGACY
}
