package jalsarel

/**
 * Forwards click events to the fragment's global wifi click listener.
 */
private class GlobalWifiClickAdapter(
    private val fragment: JalsaRelAccessControlFragment
) : (Boolean) -> Unit {

    /**
     * Passes the toggle's new enabled state on unchanged.
     */
    override fun invoke(enabled: Boolean) {
        fragment.globalWifiClickListener(enabled)
    }
}
