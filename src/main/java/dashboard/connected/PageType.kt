/*
 * Maps a line's activation status to the kind of dashboard page shown for it. Any status without a
 * mapping yields null. Terminated lines are split by two `extraLabel` checks into `Resilie` pages
 * that differ in icon, description and url.
 */
package dashboard.connected

import accounts.ProductTypes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.activation5.ActivationStatus
import app.resources.DrawableIds2
import app.resources.ResourceIds
import app.telecom.Line

/**
 * Type of pages that can be displayed in Dashboard
 */
sealed interface PageType {
    companion object {

        /**
         * This extension is declared inside the companion, so call sites need the companion in
         * scope to use it.
         */
        fun Line.fromLine(): PageType? =
            when (lineStatus) {
                ActivationStatus.ACTIVE -> PageType.Active
                ActivationStatus.IN_ACTIVATION -> PageType.Activation
                // The offer label is passed through as is and may be null.
                ActivationStatus.WRONG_APP -> PageType.WrongApp(libelleOffre)
                ActivationStatus.JARVIS -> PageType.Jarvis
                // A terminated line matching neither check falls to the `else` branch and maps to
                // null.
                ActivationStatus.TERMINATED ->
                    when {
                        // This check is tested first, so a label satisfying both checks gets the
                        // non-red page.
                        ProductTypes.isNonRedResiliated(extraLabel) -> {
                            PageType.Resilie(
                                iconResId = DrawableIds2.nonRedTerminatedIcon,
                                descriptionResId = ResourceIds.nonRedTerminatedDescription,
                                url = "https://links.example/app-mobile",
                            )
                        }
                        ProductTypes.isRedResiliated(extraLabel) -> {
                            PageType.Resilie(
                                iconResId = DrawableIds2.redTerminatedIcon,
                                descriptionResId = ResourceIds.redTerminatedDescription,
                                url = "https://links.example/app-alt",
                            )
                        }
                        else -> null
                    }
                else -> null
            }
    }

    // active line
    object Active : PageType

    // activation in progress
    object Activation : PageType

    // wrong app on device
    data class WrongApp(val libelleOffre: String?) : PageType

    // Jarvis line
    object Jarvis : PageType

    // Line is actually terminated.
    data class Resilie(
        @DrawableRes val iconResId: Int?,
        @StringRes val descriptionResId: Int,
        val url: String,
    ) : PageType
}
