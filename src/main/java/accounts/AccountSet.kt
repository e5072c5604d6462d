package accounts

import impl.AccountManagerWrapper

/**
 * One family of accounts the account SDK handles: the device's accounts of that type and the
 * sign-in that checks their credentials.
 */
class AccountSet(val accountManager: AccountManagerWrapper, val accountRepository: AccountRepository)
