package parcel2

/**
 * The parcels of the parcel tracking screen, in the order they are shown.
 */
data class ParcelList(
    val parcels: List<ParcelUiModel>
)
