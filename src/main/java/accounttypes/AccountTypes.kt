package accounttypes

import accounttype.AccountType
import com.welvelia.android.redmoncompte.R

/** The app's two families of accounts: the operator's own (primary) and its second brand's. */
object AccountTypes {
    val primary = AccountType(0, R.string.accountTypeSfr)
    val secondary = AccountType(1, R.string.accountTypeRed)
}
