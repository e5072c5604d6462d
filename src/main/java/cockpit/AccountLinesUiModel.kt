/*
 * One account's cockpit data: its login, a nullable other-login flag, three nullable ZenviRiaModel
 * line lists and an optional information card.
 */
package cockpit

import com.welvelia.android.selfcare.views.cockpit.compose.management.ZenviRiaModel

data class AccountLinesUiModel(
    val accountLogin: String,
    val connectedWithAnotherLogin: Boolean?,
    val mainLines: List<ZenviRiaModel>?,
    val otherLines: List<ZenviRiaModel>?,
    val ownLines: List<ZenviRiaModel>?,
    val infoCard: InformationCardModel?
)
