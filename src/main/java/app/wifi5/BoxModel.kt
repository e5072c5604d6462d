package app.wifi5

import app.endpoints2.ApiVersion
import jalsarel.model.JalsaRelCapabilities

/**
 * The model of the user's home box, as the line's box details name it (ExtendedLine.boxModelName),
 * with the API its home network is managed through and what that network lets the app do.
 * The four models the box wifi pages name; each stands at ApiVersion.NONE with the default
 * capabilities.
 */
enum class BoxModel(val api: ApiVersion, val features: JalsaRelCapabilities) {
    NB6(ApiVersion.NONE, JalsaRelCapabilities()),
    NB7_FIBRE(ApiVersion.NONE, JalsaRelCapabilities()),
    NB7_PLUS(ApiVersion.NONE, JalsaRelCapabilities()),
    NB8(ApiVersion.NONE, JalsaRelCapabilities());

    companion object {
        /** The model named [name] (the enum name, case ignored), or null for an unknown name. */
        fun parse(name: String): BoxModel? = entries.firstOrNull { it.name.equals(name.trim(), ignoreCase = true) }
    }
}
