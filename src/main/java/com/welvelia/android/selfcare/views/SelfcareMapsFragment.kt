/*
 * Shows a full-screen Google map in a modal, centred on coordinates passed through navigation
 * data. onCreateView reads a MapsParams object stored under "MAPS_PARAMS" and keeps it in a field.
 * It then builds the modal layout, and onViewCreated uses that field to fill the layout's
 * ComposeView. With coordinates the camera opens at zoom 13 with a marker titled by the name.
 * Without them the map uses a default camera and shows no marker. The Factory's create builds the
 * fragment through applyArguments.
 */
package com.welvelia.android.selfcare.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.BundleCompat
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState
import com.google.maps.android.compose.rememberCameraPositionState
import org.slf4j.LoggerFactory
import app.resources.ViewIds
import app.resources.LayoutIds
import java.io.Serializable

class SelfcareMapsFragment : ModalFragment() {

  private var mapsParams: MapsParams? = null

  override fun loadContent() {

  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    // The view returned by the base call is discarded; the returned view comes from
    // createModalLayout.
    super.onCreateView(inflater, container, savedInstanceState)

    val navData = getNavigationData()
    // A missing bundle or missing key leaves mapsParams null, which later selects the default
    // camera and no marker.
    val params = navData?.let { BundleCompat.getSerializable(it, "MAPS_PARAMS", MapsParams::class.java) }
    mapsParams = params


    return super.createModalLayout(inflater, container, savedInstanceState, LayoutIds.fragmentMaps)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The non-null assertion throws if the fragmentMaps layout has no view with this id.
    val composeView = view.findViewById<ComposeView>(ViewIds.composeView)!!
    composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

    composeView.setContent {

      val position = mapsParams?.let { LatLng(it.lat, it.lng) }
      // The remembered camera starts at the given point with zoom 13; it is null when there are no
      // coordinates.
      val cameraPositionState = position?.let {
        rememberCameraPositionState {
          this.position = CameraPosition.fromLatLngZoom(it, 13f)
        }
      }

      // Without coordinates the map opens on a default camera state
      GoogleMap(modifier = Modifier
        .fillMaxSize()
        .windowInsetsPadding(
          WindowInsets.safeDrawing.only(
            WindowInsetsSides.Horizontal
          )
        ), cameraPositionState = cameraPositionState ?: rememberCameraPositionState()) {
        if (position != null) {
          // The marker title is null when MapsParams has no name.
          Marker(state = MarkerState(position = position), title = mapsParams?.name, visible = true)
        }
      }

    }
  }

  /**
   * Being Serializable lets this class be stored in a Bundle and read back with
   * BundleCompat.getSerializable.
   */
  data class MapsParams(val name: String?, val lat: Double, val lng: Double) : Serializable

  companion object Factory {
    private val logger = LoggerFactory.getLogger(SelfcareMapsFragment::class.java)

    /**
     * applyArguments attaches the view id, bundle and data so that getNavigationData can later
     * return the bundle holding MAPS_PARAMS.
     */
    fun create(navigationViewId: String, params : Bundle?, data : Serializable?) : SelfcareMapsFragment {
      val fragment = SelfcareMapsFragment()
      applyArguments(fragment, navigationViewId, params, data)
      return fragment
    }

  }

  /**
   * This path identifies the screen to the base fragment.
   */
  override fun getScreenPath(): String {
    return "/maps"
  }


}
