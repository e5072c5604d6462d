/*
 * Holds the state of the dashboard activation page: the layout for the current activation step, an
 * optional error view and an optional wrong-app page. Nested data classes group the header and the
 * tap-target fields. The defaults describe a visible layout in its loading state with empty text.
 */
package dashboard.activation

import app.catalog.ActivationParams
import analytics.OmnitureEvent
import androidx.annotation.DrawableRes
import app.appointment.slot.UiText
import app.ui.components.ErrorViewData
import app.navigation2.createError
import dashboard.connected.PageType

data class DashboardActivationPageData(
    val activationLayoutData: ActivationLayoutData = ActivationLayoutData(),
    val errorViewData: ErrorViewData? = null,
    val wrongAppData: PageType.WrongApp? = null,
) {
    /**
     * Both show and isLoading default to true, so a default-built layout renders as loading until
     * a copy replaces these flags.
     */
    data class ActivationLayoutData(
        val show: Boolean = true,
        val isLoading: Boolean = true,
        @DrawableRes val imageResource: Int? = null,
        val stepLabel: UiText? = null,
        val stepDate: UiText? = null,
        val nextStep: UiText = UiText.empty(),
        val stepActionLabel: UiText? = null,
        val stepDetails: UiText? = null,
        val headerData: ActivationHeaderData = ActivationHeaderData(),
        val clickData: ActivationClickData? = null,
    ) {
        /**
         * Bundles what a tap on the step carries: target uri, external-login flag, analytics event
         * and activation parameters.
         */
        data class ActivationClickData(
            val uri: String,
            val forceNoLoginOnExternal: Boolean,
            val omnitureTriplet: OmnitureEvent,
            val activationParams: ActivationParams,
        )
    }

    data class ActivationHeaderData(
        val show: Boolean = true,
        @DrawableRes val iconResource: Int? = null,
        val title: UiText = UiText.empty(),
        val subtitle: UiText = UiText.empty(),
    )

    companion object {
        @JvmField
        val DEFAULT_VALUE = ErrorViewData.createError()
    }
}
