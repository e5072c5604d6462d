package app.ui.category

import app.endpoints2.Environment2

internal data class WebServiceDebugConfiguration(
    val name: String,
    val config: Environment2,
    val url: String
)
