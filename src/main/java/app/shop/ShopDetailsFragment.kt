/*
 * Modal screen that shows a shop's details with Compose. onCreateView parses the JSON string
 * passed as navigation data under "rawData" into a ShopDetailsModel, inflates the modal layout and
 * keeps its ComposeView. onViewCreated then fills that view with ShopDetailsScreen, or with an
 * error empty state when parsing failed or no data was given. The title is a fixed string and the
 * subtitle is the selected line's number. Instances are built through newInstance, which stores
 * the navigation id, arguments and raw data.
 */
package app.shop

import accounts.ProductTypes
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import app.resources.DrawableIds2
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import app.theme2.SelfcareTheme
import app.ui.components.SelfcareEmptyStateOrErrorForFragment
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.welvelia.android.selfcare.views.BaseFragment
import com.welvelia.android.selfcare.views.ModalFragment
import java.io.Serializable
import java.util.Optional

class ShopDetailsFragment : ModalFragment() {
    private var shopDetails: ShopDetailsModel? = null

    private var composeView: ComposeView? = null

    override fun getScreenPath() = "/shop/details"

    override fun loadContent() {
    }

    override fun getSubtitle(): Optional<String> {
        // The subtitle is the current line's number after normalizePhone.
        return Optional.of(ProductTypes.normalizePhone(serviceLocator.lineSelectionController.currentState.callbacks.number))
    }

    override fun getTitle(): String = getString(ResourceIds.shop_details_title)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Gson.fromJson returns null for null input, so missing navigation data ends as a null
        // model, just as malformed JSON does.
        shopDetails = try {
            Gson().fromJson(
                getNavigationData()?.let {
                    BundleCompat.getSerializable(
                        it,
                        "rawData",
                        String::class.java
                    )
                }, ShopDetailsModel::class.java
            )
        } catch (ex: JsonSyntaxException) {
            null
        }

        val view = super.createModalLayout(inflater, container, savedInstanceState, LayoutIds3.fragment_shop_details)
        composeView = view.findViewById(ViewIds.compose_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on composeView having been looked up in onCreateView; if the layout has no
        // compose_view, setContent is skipped.
        composeView?.setContent {
            SelfcareTheme {
                // Copied to a local val so the null check smart-casts despite shopDetails being a
                // mutable property.
                val model = shopDetails
                if (model != null) {
                    ShopDetailsScreen(model = model)
                } else {
                    SelfcareEmptyStateOrErrorForFragment(
                        title = stringResource(ResourceIds.shop_details_error_title),
                        message = stringResource(ResourceIds.shop_details_error_message),
                        imageRes = DrawableIds2.ic_empty_state,
                    )
                }
            }
        }
    }

    companion object {
        private val LOG = org.slf4j.LoggerFactory.getLogger(ShopDetailsFragment::class.java)

        fun newInstance(
            navigationViewId: String, args: Bundle?,
            rawData: Serializable?
        ): ShopDetailsFragment {
            // applyArguments attaches these values to the fragment; rawData is expected to be the
            // JSON String that onCreateView reads back.
            val result = ShopDetailsFragment()
            BaseFragment.applyArguments(result, navigationViewId, args, rawData)
            return result
        }
    }
}
