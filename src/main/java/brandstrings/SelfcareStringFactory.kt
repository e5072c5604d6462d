package brandstrings

import androidx.annotation.StringRes
import app.resources.ResourceIds

/** The brand's strings: the label of its account type (the primary flavour's, the secondary's). */
object SelfcareStringFactory {

    class BrandStrings(@StringRes private val label: Int) {
        fun labelRes(): Int = label
    }

    fun primary(): BrandStrings = BrandStrings(ResourceIds.accountTypeSfr)

    fun secondary(): BrandStrings = BrandStrings(ResourceIds.accountTypeRed)
}
