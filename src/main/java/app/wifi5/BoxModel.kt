package app.wifi5

import app.endpoints2.ApiVersion
import jalsarel.model.JalsaRelCapabilities

/**
 * The model of the user's home box, as the line's box details name it (ExtendedLine.boxModelName),
 * with the API its home network is managed through and what that network lets the app do.
 * The box view model speaks two APIs: the legacy home network service (ALB_V1, the box named by its
 * device name) and the new Smart WiFi API (SFR_V1, the gateway's "sekai_gw_..._v1" calls by the
 * box's idur, with the mesh v2 topology, and WPS offered on it alone). NB8, the model that the box
 * wifi pages take for a name they don't know, speaks the new API; the earlier models the legacy one.
 */
enum class BoxModel(val api: ApiVersion, val features: JalsaRelCapabilities) {
    NB6(ApiVersion.ALB_V1, JalsaRelCapabilities()),
    NB7_FIBRE(ApiVersion.ALB_V1, JalsaRelCapabilities()),
    NB7_PLUS(ApiVersion.ALB_V1, JalsaRelCapabilities()),
    NB8(ApiVersion.SFR_V1, JalsaRelCapabilities());

    companion object {
        /** The model named [name] (the enum name, case ignored), or null for an unknown name. */
        fun parse(name: String): BoxModel? = entries.firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }
    }
}
