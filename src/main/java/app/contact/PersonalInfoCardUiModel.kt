/*
 * Holds nullable string ids for the title, content and link, plus a required drawable id for the
 * icon.
 */
package app.contact

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

@Stable
data class PersonalInfoCardUiModel(
    @StringRes val title: Int?,
    @StringRes val content: Int?,
    @StringRes val link: Int?,
    @DrawableRes val icon: Int
)
