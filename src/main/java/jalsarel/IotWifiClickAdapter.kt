package jalsarel

/**
 * Forwards click events to the fragment's IoT wifi click listener.
 */
private class IotWifiClickAdapter(
    private val fragment: JalsaRelAccessControlFragment
) : (Boolean) -> Unit {

    /**
     * Passes the toggle's new enabled state on unchanged.
     */
    override fun invoke(enabled: Boolean) {
        fragment.iotWifiClickListener(enabled)
    }
}
