package accounttype

import androidx.annotation.StringRes

/** A family of accounts the add-account screen signs into: its number and its label. */
class AccountType(val type: Int, @StringRes val labelResId: Int)
