/*
 * Builds the assistance shortcut list for a dashboard module from the current page's line type,
 * and stores it in the module state when the object is constructed. The init block calls
 * buildMenuItems and uses copy to replace only the items field, so other state fields keep their
 * values. fetchData loads nothing and returns null, so nothing in this class refills the list
 * after construction.
 */
package assistance3

import dashboard.shortcut.DashboardModuleViewModel
import dashboard.shortcut.DashboardModuleViewModel.ViewModelParams
import dashboard.shortcut.DashboardShortcutModuleData.ShortcutViewData
import app.activation5.LineType
import app.appointment.slot.UiText.ResourceString
import kotlinx.coroutines.flow.update
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.resources.SelfcareApplication
import app.resources.ServiceLocator
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList

class AssistanceMenu(params: ViewModelParams, application: SelfcareApplication, injector: ServiceLocator) :
    DashboardModuleViewModel(params, application, injector) {

    /**
     * This block runs once per instance, so the list reflects currentPage as it stands when the
     * object is created.
     */
    init {
        mutableState.update {
            it.copy(
                items = buildMenuItems()
            )
        }
    }

    override fun fetchData(forceRefresh: Boolean): Nothing? {
        return null
    }

    fun buildMenuItems(): PersistentList<ShortcutViewData> {
        val items = mutableListOf<ShortcutViewData>()

        // The first matching branch wins, so a MobileBox4G value gets only the 4G box entry even
        // if it would also match MobileLine. A null page, a null lineType or any other type falls
        // to else and adds nothing.
        when (currentPage?.lineType) {
            is LineType.MobileLine.MobileBox4G -> {
                items.add(
                    ShortcutViewData(
                        resId = DrawableIds2.ic_assistance,
                        uri = "/assistance/arbo/401",
                        title = ResourceString(resId = ResourceIds.assistance_box_4g)
                    )
                )
            }

            is LineType.MobileLine -> {
                items.add(
                    ShortcutViewData(
                        resId = DrawableIds2.ic_assistance,
                        uri = "/assistance/arbo/depannage_mobile",
                        title = ResourceString(resId = ResourceIds.assistance_mobile_troubleshooting)
                    )
                )
            }

            is LineType.FixedLine -> {
                items.add(
                    ShortcutViewData(
                        resId = DrawableIds2.ic_moving,
                        title = ResourceString(resId = ResourceIds.moving_home),
                        uri = "https://links.example/RedappDemenagementhome"
                    )
                )
            }

            else -> {}
        }

        // The referral entry is added for every line type. The result therefore has two items for
        // the three matched types, and one item otherwise.
        items.add(
            ShortcutViewData(
                resId = DrawableIds2.ic_referral,
                title = ResourceString(resId = ResourceIds.referral),
                uri = "https://links.example/RedappParrainage"
            )
        )

        return items.toPersistentList()
    }
}
