/*
 * Describes one labelled entry whose value is a plain string or a string resource, both null by
 * default, with an onClick that defaults to a no-op.
 */
package app.contact

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

@Stable
data class PersonalInfoItem(
    @StringRes val itemName: Int,
    val itemValue: String? = null,
    @StringRes val itemResValue: Int? = null,
    val editable: Boolean,
    val infoCard: PersonalInfoCardUiModel? = null,
    val onClick: () -> Unit = {}
)
