package fingerprint

/** The connected-devices screen: the account's devices, the current one marked. */
data class FingerprintsUiModel(
    val devices: List<FingerprintDeviceUiModel>,
)
