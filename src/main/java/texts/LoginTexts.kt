package texts

import androidx.annotation.StringRes
import com.welvelia.android.redmoncompte.R

/** Texts of the login SDK's fields. */
object LoginTexts {

    /** Label and placeholder of a text field; null leaves it out. */
    class InputTexts(@StringRes private val label: Int?, @StringRes private val placeholder: Int?) {
        fun labelResId(): Int? = label

        fun placeholderResId(): Int? = placeholder
    }

    /** The login field: labelled as the e-mail login, no placeholder. */
    fun inputTexts(): InputTexts = InputTexts(R.string.signin_namespace_email, null)
}
