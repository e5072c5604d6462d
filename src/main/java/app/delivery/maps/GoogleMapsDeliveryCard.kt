/*
 * Shows a map 300 dp high and full width, with one marker at the shop's coordinates. The caller
 * owns the camera through the passed state, and is told through a callback whenever a touch starts
 * on the map.
 */
package app.delivery.maps

import android.view.MotionEvent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun GoogleMapsDeliveryCard(
    onMapTouched: () -> Unit,
    cameraPositionState: CameraPositionState,
    shopCoordinates: LatLng
) {
    Box(
        modifier = Modifier
            .height(300.dp)
            .fillMaxWidth()
    ) {
        // The map fills the fixed-height box. Its camera follows the caller's state, so the caller
        // can read or move the camera.
        GoogleMap(
            modifier = Modifier
                .fillMaxSize()
                .pointerInteropFilter { motionEvent ->
                    // Touch-down is reported to the caller and left unconsumed; later events are consumed
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        // The callback runs only on ACTION_DOWN, so it fires once at the start of
                        // each gesture and not on moves or the lift.
                        onMapTouched()
                        return@pointerInteropFilter false
                    } else {
                        // Any action other than ACTION_DOWN gets true, which marks that event as
                        // consumed by this filter.
                        return@pointerInteropFilter true
                    }
                },
            cameraPositionState = cameraPositionState,
            content = {
                Marker(
                    state = MarkerState(position = shopCoordinates),
                    visible = true
                )
            }
        )
    }
}
