/*
 * Pairs a string-resource title with an immutable list of personal info items for Compose.
 */
package app.contact

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import kotlinx.collections.immutable.ImmutableList

@Stable
data class PersonalInfoCard(@StringRes val title: Int, val items: ImmutableList<PersonalInfoItem>)
