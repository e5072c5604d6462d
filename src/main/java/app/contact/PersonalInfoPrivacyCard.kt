/*
 * Bundles a resource title, an optional plain-text subtitle and an immutable list of link models
 * for display.
 */
package app.contact

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList

@Stable
data class PersonalInfoPrivacyCard(
    @StringRes val title: Int,
    val subTitle: String?,
    val items: ImmutableList<app.account.MonCompteLinkModel>
)
