package app.titles

import androidx.annotation.StringRes
import app.resources.ResourceIds

/** The kind of account whose password is changed, per brand: its name's string resource. */
class ChangePasswordTitles private constructor(@StringRes val titleResId: Int) {
    companion object {
        fun sfrMonCompte(): ChangePasswordTitles = ChangePasswordTitles(ResourceIds.accountTypeSfr)

        fun defaults(): ChangePasswordTitles = ChangePasswordTitles(ResourceIds.accountTypeRed)
    }
}
