package config

import app.config2.UiConstants
import brand.Brand

/** Whether the screens take the brand's own colours (the main brand's app). */
fun usesBrandColors(): Boolean = UiConstants.colorScheme == Brand.SFR_MON_COMPTE

/** Whether the screens take the Material scheme's colours (the second brand's app). */
fun usesMaterialColors(): Boolean = UiConstants.colorScheme == Brand.RED_ET_MOI
