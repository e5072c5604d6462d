package repository

/** The end of a sign-in on the add-account screen: the account and its token, or no token and the error's code. */
class UserAccount(val accountType: String?, val login: String?, val token: String?, val errorRes: Int)
