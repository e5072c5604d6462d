/*
 * Groups a load state with nullable warning, contact, billing and privacy cards and a non-null
 * immutable list of help entries, marked stable for Compose.
 */
package app.contact

import androidx.compose.runtime.Stable
import app.loading.LoadState
import kotlinx.collections.immutable.ImmutableList

@Stable
data class PersonalInfoUiState(
    val dataState: LoadState,
    val warningCard: PersonalInfoCardUiModel?,
    val contactInfo: PersonalInfoCard?,
    val billingInfo: PersonalInfoCard?,
    val privacyCard: PersonalInfoPrivacyCard?,
    val helpCard: ImmutableList<design.help.DesignHelpEntry>
)
