/*
 * Shows one shop's details: a title, a divider, the name and address lines, the opening hours, and
 * then a Google map with a marker on the shop. Every text comes straight from the model, and a
 * null field is shown as an empty string. The map's camera state is kept with rememberSaveable.
 * centerCameraPosition gives it its starting position only when the state is first created.
 */
package app.shop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.SelfcareTypography
import app.theme.Spacing
import app.ui.components.SelfcareDivider
import app.resources.R
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.Marker
import com.google.maps.android.compose.MarkerState

@Composable
fun ShopDetailsScreen(
    model: ShopDetailsModel,
    modifier: Modifier = Modifier
) {

    // The outer column paints the surface colour and adds navigation-bar padding so the bottom of
    // the map stays clear of the system bar.
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the text block is padded, so the map below it can run the full width.
        Column(
            modifier = Modifier.padding(
                horizontal = Spacing.spacing15,
                vertical = Spacing.spacing7
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.shop_details_title),
                style = SelfcareTypography.h1()
            )
            SelfcareDivider(
                Modifier.padding(vertical = Spacing.spacing7)
            )

            Text(
                text = stringResource(R.string.shop_details_address_title),
                style = SelfcareTypography.h3()
            )

            // A null name, address line or hours value renders as an empty string.
            Text(
                text = model.name.orEmpty(),
                style = SelfcareTypography.t1()
            )

            Text(
                text = model.getAddress1().orEmpty(),
                style = SelfcareTypography.t1()
            )

            Text(
                text = model.getAddress2().orEmpty(),
                style = SelfcareTypography.t1()
            )

            // Each part falls back separately, so postalCode "1000" with a null city shows "1000
            // ", with a trailing space.
            Text(
                text = "${model.postalCode.orEmpty()} ${model.city.orEmpty()}",
                style = SelfcareTypography.t1()
            )

            Spacer(modifier = Modifier.height(Spacing.spacing7))

            Text(
                text = stringResource(R.string.shop_details_opening_hours_title),
                style = SelfcareTypography.h3()
            )

            Text(
                text = model.openingHours.orEmpty(),
                style = SelfcareTypography.t1()
            )
        }

        val shopLocation = LatLng(model.getLatitude(), model.getLongitude())

        // The initializer runs only when no saved state exists, so a restored camera keeps its
        // last position. A later change to the model's coordinates does not move the camera,
        // though the marker still follows shopLocation.
        val cameraPositionState: CameraPositionState = rememberSaveable(
            saver = CameraPositionState.Saver
        ) {
            CameraPositionState().apply {
                centerCameraPosition(shopLocation, this)
            }
        }

        // fillMaxSize lets the map take the remaining space under the text.
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState
        ) {
            Marker(
                state = MarkerState(shopLocation),
                title = model.name,
            )
        }
    }

}

/**
 * Replaces the camera position with one centred on shopLocation at zoom level 15.
 */
private fun centerCameraPosition(
    shopLocation: LatLng,
    it: CameraPositionState
) {
    it.position = CameraPosition.fromLatLngZoom(shopLocation, 15f)
}
