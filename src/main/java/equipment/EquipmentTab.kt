/*
 * Supplies the equipment tab's registration and two composable building blocks used by
 * EquipmentTabScreen. createTab reads the localized title from the given Context and pairs it with
 * the statistics path and analytics key. It hands rendering to EquipmentTabLambdas, so the tab
 * only ever composes EquipmentTabScreen.Content. The two cards receive ready-made data and
 * callbacks and hold no state of their own.
 */
package equipment

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.appointment.slot.PossessiveForm
import app.appointment.slot.possessiveStringResource
import app.bellalin.SelfcareDesignSystem
import app.list.QuickAccessSimpleUiModel
import app.resources.ResourceIds
import com.welvelia.android.selfcare.data.controller.StatisticsTracker
import design.theme.DesignTheme
import selfcare.home.SelfcareTabScreen

object EquipmentTab {

    fun createTab(context: Context): SelfcareTabScreen {
        val title = context.getString(ResourceIds.equipment_tab_title)
        return SelfcareTabScreen(
            tabTitle = title,
            viewStatKey = StatisticsTracker.formatPath("/equipement"),
            omnitureKey = "Equipement",
            content = EquipmentTabLambdas.lambda
        )
    }

    @Composable
    fun EquipmentsCard(equipments: List<QuickAccessSimpleUiModel>, modifier: Modifier = Modifier) {
        // The card title is built with the possessive helper and capitalized, rather than read as
        // a plain string resource.
        val title = possessiveStringResource(id = ResourceIds.equipments_card_title, possessiveString = PossessiveForm.MES, isCapitalized = true)

        SelfcareDesignSystem.TitleCard(title, modifier) {
            SelfcareDesignSystem.NavigationLinkList(equipments)
        }
    }

    @Composable
    fun RenewalSection(formattedDate: String, isPast: Boolean, onClick: () -> Unit) {
        SelfcareDesignSystem.EmptyCard(
            Modifier
                .fillMaxWidth()
                .padding(bottom = DesignTheme.dimens.large)
        ) {
            Text(
                stringResource(ResourceIds.renewal_section_title),
                style = DesignTheme.typography.contentXL
            )
            Text(formattedDate, style = DesignTheme.typography.contentL)
            // The renewal button appears only once the renewal date is past; otherwise the card
            // shows just the title and the date text.
            if (isPast) {
                SelfcareDesignSystem.TertiaryButton(stringResource(ResourceIds.renewal_button_label), onClick = onClick)
            }
        }
    }
}
