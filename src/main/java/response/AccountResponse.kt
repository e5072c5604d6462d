package response

/** How a sign-in of the add-account screen ended: 0, or the error's code (errors.LoginErrors). */
class AccountResponse(val errorCode: Int)
