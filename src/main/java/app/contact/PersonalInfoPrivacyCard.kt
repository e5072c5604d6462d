package app.contact

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable

/**
 * subTitle may be null, while title is always a string resource.
 */
@Stable
data class PersonalInfoPrivacyCard(
    @StringRes val title: Int,
    val subTitle: String?,
    val items: i10.b<PersonalInfoItem>
)
