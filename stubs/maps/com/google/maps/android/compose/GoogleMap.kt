/*
 * Stand-in for the map library's Compose map (the map renderer can't be had here). It draws a
 * plain backdrop and places each marker where the Web Mercator projection puts it relative to the
 * camera: the camera target sits at the centre, and one zoom step doubles the distances.
 */
package com.google.maps.android.compose

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.tan

/** Where the camera looks; the map follows changes to [position]. */
class CameraPositionState(position: CameraPosition = CameraPosition.fromLatLngZoom(LatLng(0.0, 0.0), 0f)) {
    var position: CameraPosition by mutableStateOf(position)

    /** Whether the camera is in motion: this stand-in has no gestures or animations and moves it at once when [position] is set. */
    val isMoving: Boolean get() = false

    companion object {
        /** Saves the camera position (a Parcelable) so that the state survives recreation. */
        val Saver: androidx.compose.runtime.saveable.Saver<CameraPositionState, CameraPosition> =
            androidx.compose.runtime.saveable.Saver(save = { it.position }, restore = { CameraPositionState(it) })
    }
}

@Composable
fun rememberCameraPositionState(init: CameraPositionState.() -> Unit = {}): CameraPositionState =
    remember { CameraPositionState().apply(init) }

/** A marker's place on the map. */
class MarkerState(position: LatLng = LatLng(0.0, 0.0)) {
    var position: LatLng by mutableStateOf(position)
}

/** Projects coordinates to offsets in the map's box, in pixels. */
internal class MapProjection(private val camera: CameraPosition, private val width: Int, private val height: Int, private val tilePx: Float) {

    private fun worldPoint(point: LatLng): Pair<Double, Double> {
        val size = tilePx * 2.0.pow(camera.zoom.toDouble())
        val x = (point.longitude + 180.0) / 360.0 * size
        val sinLat = kotlin.math.sin(point.latitude * PI / 180.0).coerceIn(-0.9999, 0.9999)
        val y = (0.5 - ln((1 + sinLat) / (1 - sinLat)) / (4 * PI)) * size
        return x to y
    }

    fun toScreen(point: LatLng): IntOffset {
        val (x, y) = worldPoint(point)
        val (cx, cy) = worldPoint(camera.target)
        return IntOffset((x - cx + width / 2.0).roundToInt(), (y - cy + height / 2.0).roundToInt())
    }
}

internal val LocalMapProjection = staticCompositionLocalOf<MapProjection?> { null }

@Composable
fun GoogleMap(
    modifier: Modifier = Modifier,
    cameraPositionState: CameraPositionState = rememberCameraPositionState(),
    content: @Composable () -> Unit = {},
) {
    var size by remember { mutableStateOf(IntSize.Zero) }
    val tilePx = with(LocalDensity.current) { 256.dp.toPx() }
    BoxWithConstraints(
        modifier = modifier
            .background(Color(0xFFE8EAED))
            .onSizeChanged { size = it },
        contentAlignment = Alignment.TopStart,
    ) {
        val projection = MapProjection(cameraPositionState.position, size.width, size.height, tilePx)
        CompositionLocalProvider(LocalMapProjection provides projection) {
            content()
        }
    }
}

/** A pin at the marker's position with its title under it; nothing when not visible. */
@Composable
fun Marker(
    state: MarkerState = remember { MarkerState() },
    title: String? = null,
    visible: Boolean = true,
) {
    val projection = LocalMapProjection.current ?: return
    if (!visible) {
        return
    }
    val pinPx = with(LocalDensity.current) { 12.dp.roundToPx() }
    val point = projection.toScreen(state.position)
    Column(
        modifier = Modifier.offset { IntOffset(point.x - pinPx / 2, point.y - pinPx) },
        horizontalAlignment = Alignment.Start,
    ) {
        Canvas(modifier = Modifier.size(12.dp)) {
            drawCircle(color = Color(0xFFD93025))
        }
        if (title != null) {
            Text(text = title)
        }
    }
}
