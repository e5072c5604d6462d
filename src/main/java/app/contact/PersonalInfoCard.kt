package app.contact

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

/**
 * Stable lets Compose skip recomposition when an equal card is passed.
 */
@Stable
data class PersonalInfoCard(@StringRes val title: Int, val items: i10.b<PersonalInfoItem>)
