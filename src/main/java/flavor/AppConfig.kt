package flavor

import brand.Brand

/**
 * The build's flavor settings. This build is the RED_ET_MOI one: its manifest's application and
 * app.config2.UiConstants' colour scheme say so.
 */
object AppConfig {

    @JvmField
    val brand: Brand = Brand.RED_ET_MOI
}
