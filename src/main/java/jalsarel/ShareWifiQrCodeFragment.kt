package jalsarel

import android.graphics.Bitmap
import android.os.Bundle
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.account.UpdatableData
import app.loading.SelfcareComposeAbstractFragment
import app.util2.QrCodeRenderer
import com.welvelia.android.selfcare.views.BaseFragment
import java.io.Serializable

/**
 * The screen of route "/jalsarel/sharewifi/qrcode" (sharing the wifi by QR code): the box's main
 * wifi (its name and key, from the box's wifi settings) drawn by QrCodeRenderer as the QR code a
 * phone joins a wifi network with.
 */
class ShareWifiQrCodeFragment : SelfcareComposeAbstractFragment<UpdatableData>() {

    override fun getScreenPath(): String = "/jalsarel/sharewifi/qrcode"

    /** The box's main wifi (its name) and its QR code, once its settings are read. */
    private val qrCode = mutableStateOf<Pair<String?, Bitmap>?>(null)

    override fun loadContent() {
        app.controller.notificationController.wifiSettingsCache.loadData(true).observe(this) { settings ->
            settings?.data?.findNetworkByType("primary")?.let { network ->
                // The Wi-Fi network QR format: WIFI:T:<security>;S:<name>;P:<key>;; with \ ; , : " escaped.
                val escape = { text: String? -> text.orEmpty().replace(Regex("""([\\;,:"])"""), """\\$1""") }
                val security = if (network.password.isNullOrEmpty()) "nopass" else "WPA"
                qrCode.value = network.ssid to QrCodeRenderer().createQrCode(requireContext(), "WIFI:T:$security;S:${escape(network.ssid)};P:${escape(network.password)};;", 240, 240)
            }
        }
    }

    @Composable
    override fun Content() {
        qrCode.value?.let { (name, code) -> Image(code.asImageBitmap(), contentDescription = name, modifier = Modifier.padding(16.dp)) }
    }

    companion object {
        fun newInstance(
            navigationViewId: String,
            navigationData: Bundle?,
            popupNavigationData: Serializable?
        ): ShareWifiQrCodeFragment {
            val fragment = ShareWifiQrCodeFragment()
            BaseFragment.applyArguments(fragment, navigationViewId, navigationData, popupNavigationData)
            return fragment
        }
    }
}
