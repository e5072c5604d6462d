/*
 * Sealed hierarchy of deep-link targets, each carrying a uri plus its own variant data.
 */
package app.activation4

import android.os.Bundle
import java.io.Serializable

/**
 * Being sealed, all six subtypes are declared here, so a when can match them exhaustively.
 */
sealed class DeepLink: Serializable {
    /**
     * Every variant overrides uri, so it can be read without matching the subtype.
     */
    abstract val uri: String

    data class ShowDialog(override val uri: String, val message: String) : DeepLink()
    data class InternalActionLink(override val uri: String, val bundle: Bundle) : DeepLink()
    data class CustomerCareActionLink(override val uri: String, val bundle: Bundle) : DeepLink()
    data class WebLink(override val uri: String) : DeepLink()
    data class BottomHelpLink(override val uri: String, val isExternalLink: Boolean) : DeepLink()
    data class PaymentTimeline(override val uri: String, val forceNoLoginWhenExternal: Boolean): DeepLink()


}
