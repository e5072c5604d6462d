/*
 * Shows a delivery's details, location and map for a single delivery. onViewCreated builds a
 * DeliveryRequest from navigationData: a container id is looked up in the activation data, and
 * otherwise a "rawData" JSON string is parsed into tracking details. The request is handed to a
 * DeliveryViewModel created inside a ComposeView, and the UI is chosen by the view model's load
 * state. A local flag stops the page from scrolling after the map card's callback fires, and turns
 * scrolling back on once the map camera stops moving.
 */
package delivery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.google.maps.android.compose.rememberCameraPositionState
import com.welvelia.android.autodiag.data.model.cases.ContainerData
import com.welvelia.android.selfcare.data.controller.ActivationDiagnosticController
import com.welvelia.android.selfcare.views.BaseSelfcareFragment
import app.ui.components.ErrorViewData
import app.ui.components.SelfcareLoadingForFragment
import app.ui.components.SelfcareTitleCard
import app.appointment.state.ErrorView
import app.delivery.maps.DeliveryDetailsInfoCard
import app.delivery.maps.DeliveryLocationInfoCard
import app.delivery.maps.GoogleMapsDeliveryCard
import delivery2.DeliveryRequest
import app.navigation2.createError
import app.loading.LoadState
import app.resources.LayoutIds3
import app.resources.ResourceIds
import app.resources.ViewIds
import sav.tracking.SavTrackOrderDetails
import app.theme.AppTheme
import app.theme.Spacing
import accounts.BundleUtils
import java.io.Serializable

class DeliveryInfoFragment : BaseSelfcareFragment() {

	companion object {
		private val LOGGER: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(DeliveryInfoFragment::class.java)

		/**
		 * Stores the id under "b.p.k.c.i", the same key onViewCreated reads from navigationData. A
		 * null id is stored as null, so that read sees no id.
		 */
		fun buildArguments(containerId: String?): Bundle {
			val bundle = Bundle()
			bundle.putString("b.p.k.c.i", containerId)
			return bundle
		}

		@JvmStatic
		fun newInstance(title: String?, initialData: Bundle?, fragmentArguments: Serializable?): DeliveryInfoFragment {
			val fragment = DeliveryInfoFragment()
			applyArguments(fragment, title, initialData, fragmentArguments)
			return fragment
		}
	}

	override fun getScreenPath(): String {
		return "/livraison"
	}

	private var activationSource: ActivationDiagnosticController.ActivationRequestController? = null
	override fun getTitle(): String {
		return navigator.getString(ResourceIds.delivery_info_title)
	}

	/**
	 * Both display flags are set to false, and the universe value is set to "MaBox".
	 */
	override fun getInitialData(): Bundle {
		return BundleUtils.Builder(this)
			.putBoolean("b_bottom_bar_show", false)
			.putBoolean("b_toolbar_icons_show", false)
			.putString("b_nav_univers", "MaBox")
			.getBundle()
	}

	override fun loadContent() {
		// No implementation
	}

	/**
	 * Filled from the "b_d" argument, then replaced by the id lookup result when that branch runs.
	 */
	private var containerData: ContainerData? = null
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Set here because onCreate runs before onViewCreated, which reads this field with !!.
		activationSource = serviceLocator.activationDiagnosticController.activationController
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		// The view is not attached here because the fragment manager attaches the returned view.
		return inflater.inflate(LayoutIds3.fragment_delivery_info, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		arguments?.let {
			// Returns null if the key is missing or holds another type.
			containerData = BundleCompat.getSerializable(it, "b_d", ContainerData::class.java)
		}
		var deliveryRequest: DeliveryRequest? = null
		// A container id in the screen key takes precedence over raw tracking data
		if (navigationData != null && navigationData!!.getString("b.p.k.c.i") != null) {
			// If the activation data or its delivery container is null, deliveryRequest stays
			// null. A failed id lookup gives DeliveryRequest.None instead.
			activationSource!!.activationData?.deliveryContainer?.let { deliveryContainerData ->
				val containerWithId = deliveryContainerData.getContainerDataWithId(navigationData!!.getString("b.p.k.c.i"))
				containerData = containerWithId
				deliveryRequest = if (containerWithId != null) {
					DeliveryRequest.Container(containerWithId)
				} else {
					DeliveryRequest.None
				}
			}
		} else {
			// If "rawData" is absent, deliveryRequest stays null. Malformed JSON makes Gson's
			// fromJson throw.
			val rawDataJson = navigationData?.getString("rawData")
			val data: SavTrackOrderDetails? = rawDataJson?.let {
				Gson().fromJson(it, SavTrackOrderDetails::class.java)
			}
			if (data != null) {
				deliveryRequest = DeliveryRequest.Slots(data)
			}
		}
		(view.findViewById<View>(ViewIds.delivery_compose_view) as ComposeView).apply {
			// The composition is disposed with the view's lifecycle owner, so it does not outlive
			// the fragment's view.
			setViewCompositionStrategy(
				ViewCompositionStrategy
					.DisposeOnViewTreeLifecycleDestroyed)
			setContent {
				// The factory runs only when the nearest ViewModelStoreOwner has no
				// DeliveryViewModel yet. A view model that already exists keeps the request it was
				// first built with.
				val deliveryViewModel: DeliveryViewModel = viewModel {
					DeliveryViewModel(deliveryRequest, serviceLocator.serviceDataController.repository)
				}
				// Collection pauses while the lifecycle is below STARTED.
				val uiStateFlow by deliveryViewModel.uiState.collectAsStateWithLifecycle()

				when (uiStateFlow.state) {
					LoadState.LOADING -> SelfcareLoadingForFragment()
					LoadState.LOADED -> {
						// This is null when there is no location or no mapInfo, and then no camera
						// state and no map are created.
						val latLng =
							uiStateFlow.deliveryLocation?.mapInfo?.let { mapInfo ->
								LatLng(mapInfo.latitude, mapInfo.longitude)
							}
						// The camera starts centred on the delivery point at zoom level 15.
						val cameraState = latLng?.let { target ->
							rememberCameraPositionState { position = CameraPosition.fromLatLngZoom(target, 15f) }
						}
						// This flag decides whether the column can scroll, and it starts as true.
						var showCardOnMap by remember{ mutableStateOf(true) }
						if(cameraState!=null) {
							// The effect restarts each time isMoving changes. For example, the map
							// callback sets the flag to false, the camera moves and then stops,
							// isMoving becomes false, and the flag is set back to true.
							LaunchedEffect(cameraState.isMoving) {
								if (!cameraState.isMoving) {
									showCardOnMap = true
								}
							}
						}

						AppTheme {
							Surface {

								// While showCardOnMap is false, the column ignores scroll
								// gestures.
								Column(
									modifier = Modifier.fillMaxSize().verticalScroll(
										rememberScrollState(),
										enabled = showCardOnMap
									).navigationBarsPadding(),
								) {
									SelfcareTitleCard(stringResource(ResourceIds.delivery_card_title)) {
										Column(
											modifier = Modifier.padding(
												vertical = Spacing.spacing15,
												horizontal = Spacing.spacingMedium
											),
											verticalArrangement = Arrangement.spacedBy(Spacing.spacingSmall),
										) {
											val details = uiStateFlow.deliveryDetails
											val location = uiStateFlow.deliveryLocation

											// Each card is shown only when its own part of the UI
											// state is present.
											if (details != null) {
												DeliveryDetailsInfoCard(details)
											}

											if (location != null) {
												DeliveryLocationInfoCard(location)


												// cameraState is non-null only when latLng is
												// non-null, so the map always gets a target.
												if(cameraState!=null) {
													Spacer(Modifier.height(Spacing.spacing15))
													GoogleMapsDeliveryCard(
														{ showCardOnMap = false },
														cameraState,
														latLng
													)
												}
											}
										}
									}
								}
							}
						}
					}
					// Shows a default error view, without any detail from the UI state.
					LoadState.ERROR -> {
						ErrorView(
							errorViewData = ErrorViewData.createError()
						)
					}
				}
			}
		}
	}
}
