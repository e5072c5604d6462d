package flavor

import brand.Brand

/**
 * Brand tests on the build's flavor (AppConfig.brand): the primary flavor is Brand's first
 * constant, the secondary its second, as the callers pair them (app.offer.HubViewModel's webview
 * types).
 */
object FeatureFlags {

    @JvmStatic
    fun isPrimaryFlavor(): Boolean = AppConfig.brand == Brand.SFR_MON_COMPTE

    @JvmStatic
    fun isSecondaryFlavor(): Boolean = AppConfig.brand == Brand.RED_ET_MOI

    @JvmStatic
    fun isSfr(): Boolean = isPrimaryFlavor()

    @JvmStatic
    fun isRed(): Boolean = isSecondaryFlavor()
}
