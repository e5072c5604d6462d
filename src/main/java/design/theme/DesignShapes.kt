package design.theme

import androidx.compose.material3.Typography

/*
 * The Material shapes and type scale DesignTheme hands to MaterialTheme. The Poppins font files are
 * not part of the sources, so the type scale keeps Material's default font family.
 */

val Shapes = androidx.compose.material3.Shapes()

val PoppinsTypography = Typography()
