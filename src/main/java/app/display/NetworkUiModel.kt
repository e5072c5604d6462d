/*
 * Display data for a network entry; every field may be absent.
 */
package app.display

data class NetworkUiModel(
        val icon: Int?,
        val connexionType: Int?,
        val subtitle: String?,
)
